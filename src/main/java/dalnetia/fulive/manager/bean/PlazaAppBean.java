/*
 * Public mutable holder of an untyped list, created empty in the constructor, and a start index
 * that defaults to 0.
 */
package dalnetia.fulive.manager.bean;

import java.util.ArrayList;

public class PlazaAppBean {
    public ArrayList appArray;
    public int start = 0;

    public PlazaAppBean() {
        appArray = new ArrayList();
    }

}
