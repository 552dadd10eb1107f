/*
 * Caches menu item lists per page URL. A page's list is loaded lazily from a local text file, and
 * its JSON is parsed into RightMenuItemBean items with optional sub-menus. onClick finds an item
 * by name across all cached lists and runs it, either through a reflected no-argument method on
 * RightMenuAction or by opening its URL. The inherited AppManager hooks delApp, getAppsFromLocal
 * and saveToDB do nothing here.
 */
package dalnetia.fulive.manager;

import android.text.TextUtils;

import dalnetia.fulive.comm.enumeration.RightMenuType;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.RightMenuItemBean;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.RightMenuAction;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightMenuManager extends AppManager {

    private static RightMenuManager rightMenuManager = null;

    /**
     * Starts empty and holds whatever setCurAppBeanJson last stored.
     */
    private String mCurAppBeanJson = "";

    // ArrayList<RightMenuItemBean> 为基础存储结构
    private Map      mRightMenuMap = new HashMap();

    @Override
    public void delApp(String appId) {
    }

    /**
     * Checks each cached URL list in turn and returns the first match. When two pages share a
     * name, HashMap iteration order decides which one wins.
     */
    private RightMenuItemBean find(String name) {

        RightMenuItemBean rst = null;
        for (Iterator it = this.mRightMenuMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pEntry = (Map.Entry)it.next();
            rst = find(name, (ArrayList)pEntry.getValue());
            if (null != rst) {
                break;
            }
        }

        return rst;
    }

    /**
     * Depth-first search: an item's own name is tested before its sub-menu, and null entries are
     * skipped.
     */
    private RightMenuItemBean find(String name, ArrayList items) {

        for (int i = 0; i < items.size(); i++) {
            RightMenuItemBean item = (RightMenuItemBean)items.get(i);
            if (null != item) {
                if (name.equals(item.getName())) {
                    return item;
                } else {
                    if (null != item.getSubMenuItem()) {
                        RightMenuItemBean rst = find(name, item.getSubMenuItem());
                        if (null != rst) {
                            return rst;
                        }
                    }
                }
            }
        }
        return null;
    }

    public ArrayList get(String url) {
        if (null == url) {
            return null;
        }

        // On a cache miss, the stored file is read, parsed and cached. If the file is missing, or
        // the parse yields no list, null is returned and nothing is cached.
        if (null == (ArrayList)this.mRightMenuMap.get(url)) {
            String strJson = loadRightMenu(url);
            if (null == strJson) {
                return null;
            }
            set(url, strJson);
            if (null == (ArrayList)this.mRightMenuMap.get(url)) {
                return null;
            }
        }

        // Only the last item is checked. If its name equals the fixed name, it is removed from the
        // cached list itself, so later calls see the shorter list. An empty list gives nLen -1 and
        // is returned unchanged.
        int nLen = ((ArrayList)this.mRightMenuMap.get(url)).size() - 1;
        RightMenuItemBean item = nLen < 0 ? null : (RightMenuItemBean)((ArrayList)this.mRightMenuMap.get(url)).get(nLen);
        if (null != item && "扫一扫".equals(item.getName())) {
            ((ArrayList)this.mRightMenuMap.get(url)).remove(nLen);
        }

        return (ArrayList)this.mRightMenuMap.get(url);
    }

    @Override
    public boolean getAppsFromLocal() {
        return false;
    }

    public String getCurAppBeanJson() {
        return this.mCurAppBeanJson;
    }

    public static RightMenuManager getInstance() {
        if (rightMenuManager == null)
            rightMenuManager = new RightMenuManager();
        return rightMenuManager;
    }

    private void handleMenuItemBean(RightMenuItemBean item) {
        RightMenuType type = item.getType();
        switch (type) {
        // action must name a public no-argument method of RightMenuAction's class. If the lookup
        // or the call fails, the exception is only printed.
        case NATIVE:
            String action = item.getAction();
            try {
                RightMenuAction instance = RightMenuAction.getInstance();
                Method method = instance.getClass().getMethod(action);
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case WEBVIEW:
            String url = item.getAction();
            // An empty action opens nothing.
            if (!TextUtils.isEmpty(url))
                BrowserApp.mAppContext.openUrl(url);
            break;
        default:
            break;
        }
    }

    private String loadRightMenu(String webUrl) {
        // The page URL plus .data is used as the file name unchanged, under default/.
        TextFileStore store = new TextFileStore("default/", webUrl + ".data");
        return store.readText();
    }

    /**
     * Returns false only when no cached item has this name. It returns true even if a NATIVE call
     * fails.
     */
    public boolean onClick(String name) {
        RightMenuItemBean item = find(name);
        if (item == null) {
            return false;
        }

        handleMenuItemBean(item);
        return true;
    }

    @Override
    protected void saveToDB() {
    }

    public void set(String url, String strJson) {
        // A JSONException is printed and leaves the cache unchanged. Empty input parses to null
        // and is not stored either.
        try {
            ArrayList items = toParseRightMenus(strJson);
            if (null != items)
                set(url, items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void set(String url, ArrayList rightMenuInfo) {
        // Replaces any list cached for the URL. get may later remove its last item, which changes
        // the caller's list object too.
        this.mRightMenuMap.put(url, rightMenuInfo);
    }

    public void setCurAppBeanJson(String curAppBeanJson) {
        this.mCurAppBeanJson = curAppBeanJson;
    }

    public void unSet(String url) {
        this.mRightMenuMap.remove(url);
    }

    /**
     * Each MenuDes entry becomes an item whose id is its index. A subMenu array becomes a child
     * list whose ids restart at 0. For example,
     * {"MenuDes":[{"name":"A","subMenu":[{"name":"B"}]}]} gives A with id 0, holding B with id 0.
     * Only one level of subMenu is read.
     */
    public static ArrayList toParseRightMenus(String strRightMenu) throws JSONException {
        if (TextUtils.isEmpty(strRightMenu)) {
            return null;
        }

        ArrayList listItems = new ArrayList();
        JSONObject json = new JSONObject(strRightMenu);
        // getJSONArray throws JSONException when MenuDes is missing or not an array.
        JSONArray menuItems = json.getJSONArray("MenuDes");
        if (menuItems != null) {
            for (int i = 0; i < menuItems.length(); i++) {
                JSONObject obj = (JSONObject)menuItems.get(i);
                RightMenuItemBean item = toParseRightMenusHelp(obj, i);
                listItems.add(item);
                if (obj.has("subMenu")) {
                    JSONArray children = obj.getJSONArray("subMenu");
                    ArrayList subMenuItems = new ArrayList();
                    for (int j = 0; j < children.length(); j++) {
                        JSONObject subObj = (JSONObject)children.get(j);
                        subMenuItems.add(toParseRightMenusHelp(subObj, j));
                    }
                    item.setSubMenuItem(subMenuItems);
                }
            }
        }
        return listItems;
    }

    private static RightMenuItemBean toParseRightMenusHelp(JSONObject obj, int id) throws JSONException {
        if (obj == null) {
            return null;
        }

        RightMenuItemBean item = new RightMenuItemBean();
        item.setId(id);

        if (obj.has("type")) {
            String type = obj.getString("type");
            // The type text is upper-cased first, so "native" maps to NATIVE. An unknown name
            // throws IllegalArgumentException, which set(url, strJson) does not catch.
            item.setType(RightMenuType.valueOf(type.toUpperCase()));
        }

        if (obj.has("name")) {
            item.setName(obj.getString("name"));
        }

        if (obj.has("action")) {
            item.setAction(obj.getString("action"));
        }

        if (obj.has("parameters")) {
            item.setParams(obj.getString("parameters"));
        }

        if (obj.has("callBackJS")) {
            item.setCallBackJS(obj.getString("callBackJS"));
        }

        return item;
    }
}
