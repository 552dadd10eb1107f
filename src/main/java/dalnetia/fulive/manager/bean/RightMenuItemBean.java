/*
 * Describes one menu item: a name, a numeric id, an action with params, a type, callback JS text
 * and a list of sub items. Values are stored and returned as given, with no checks.
 */
package dalnetia.fulive.manager.bean;

import dalnetia.fulive.comm.enumeration.RightMenuType;

import java.util.ArrayList;

/**
 * The sub item list is a raw ArrayList, so these warnings are silenced for its use.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RightMenuItemBean {
    private String name;

    // id is a long and starts at 0; the object fields start null.
    private long id;

    // null until setSubMenuItem runs; the getter returns the stored list object itself, so changes
    // made through it show up in this item.
    private ArrayList subMenuItem;

    private String params;

    private String action;

    private RightMenuType type;

    private String callBackJS;

    public String getAction() {
        return action;
    }

    public String getCallBackJS() {
        return callBackJS;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    public ArrayList getSubMenuItem() {
        return subMenuItem;
    }

    public RightMenuType getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallBackJS(String callBackJS) {
        this.callBackJS = callBackJS;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setSubMenuItem(ArrayList subMenuItem) {
        this.subMenuItem = subMenuItem;
    }

    public void setType(RightMenuType type) {
        this.type = type;
    }

}
