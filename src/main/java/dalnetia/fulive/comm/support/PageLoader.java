/*
 * Callback for loading a page, given an int target and an app or group id.
 */
package dalnetia.fulive.comm.support;

public interface PageLoader {

    void loadPage(int to, String appOrGroupId);
}
