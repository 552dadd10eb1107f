/*
 * Keeps one user's list of pinned applications in two matching forms. appArrayList holds full
 * ApplicationBean objects, and the inherited jsonArrayFromCache holds small {id, hashCode} entries
 * backed by the store given to setCache. A single instance is created on the first getInstance
 * call and bound to that user's pin-app.data store. getAppsFromLocal rebuilds the bean list by
 * reading ids from the store and looking each one up through fullAppDao, while saveToDB writes the
 * beans back through the same DAO. addApp and delApp edit both forms together and match entries by
 * application id.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.enumeration.Category;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.manager.bean.FullAppBean;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 固定应用管理器
 */
public class PinManager extends AppManager {

    private static PinManager pinManager = null;// 固定应用实例
    public final static String FILE_NAME = "/pin-app.data";// 文件名称
    private ArrayList appArrayList = new ArrayList<ApplicationBean>();// 固定应用列表

    private PinManager() {
    }

    /**
     * 获取实例
     *
     * @param userID
     *            用户ID
     * @return 实例
     */
    public static synchronized PinManager getInstance(String userID) {
        // Only the first call creates the instance, so the first userID fixes the store path;
        // later calls with another userID get the same instance and store.
        if (pinManager == null) {
            pinManager = new PinManager();
            pinManager.setCache(new TextFileStore(userID, FILE_NAME));
        }
        return pinManager;
    }

    /**
     * 添加固定应用
     *
     * @param application
     *            应用
     * @return 添加结果,true:新增；false：重复添加
     * @throws IOException
     *             异常
     */
    public boolean addApp(ApplicationBean application) throws IOException {
        // Stays true unless the id is already pinned, so a duplicate call returns false and
        // changes neither list.
        boolean isOk = true;
        String appID;
        int count = appArrayList.size();// 当前已固定应用数量
        // 遍历固定应用列表，查询此应用是否被固定了
        for (int i = 0; i < count; i++) {
            appID = ((ApplicationBean) appArrayList.get(i)).getId();
            if (application.getId().equals(appID)) {// 应用已被固定
                isOk = false;
                break;
            }
        }

        // Only the id and hashCode go into the cached JSON; getAppsFromLocal looks up the other
        // fields by id through fullAppDao when it rebuilds the list.
        if (isOk) {// 应用未被固定
            JSONObject jsonTemp = new JSONObject();
            jsonTemp.put("id", application.getId());
            jsonTemp.put("hashCode", application.getHashCode());
            jsonArrayFromCache.add(jsonTemp);
            appArrayList.add(application);
        }

        // saveApp is called even for a duplicate, when nothing has changed.
        super.saveApp();
        return isOk;
    }

    /**
     * Uses only the first element of the "app" array. The id is read without a has check, so it is
     * the one key the JSON must carry, and every other field is optional. The bean is returned
     * without being added to the pinned list.
     */
    public ApplicationBean createApplicationBean(String json) {
        ApplicationBean appBean = new ApplicationBean();
        JSONObject temp = JSONObject.fromObject(json);
        JSONArray tempArray = temp.getJSONArray("app");
        JSONObject jsonObject = (JSONObject) tempArray.get(0);
        appBean.setId(jsonObject.getString("id"));// 匹配的ID

        if (jsonObject.has("parentId")) {
            appBean.setParentId(jsonObject.getString("parentId"));
        }

        if (jsonObject.has("category")) {
            String category = jsonObject.getString("category");
            // Category.valueOf needs the exact constant name; any other string throws
            // IllegalArgumentException.
            appBean.setCategory(Category.valueOf(category));
        }

        if (jsonObject.has("hashCode")) {
            appBean.setHashCode(jsonObject.getString("hashCode"));// 匹配的ID的hashCode
        }

        if (jsonObject.has("url")) {
            appBean.setUrl(jsonObject.getString("url"));
        }

        if (jsonObject.has("bigIcon")) {
            appBean.setBigIconUrl(jsonObject.getString("bigIcon"));
        }

        if (jsonObject.has("smallIcon")) {
            appBean.setSmallIconUrl(jsonObject.getString("smallIcon"));
        }

        if (jsonObject.has("title")) {
            appBean.setTitle(jsonObject.getString("title"));
        }

        if (jsonObject.has("description")) {
            appBean.setDescription(jsonObject.getString("description"));
        }

        // Set every time, whatever fields the JSON carried.
        appBean.setDefaultIconPath("/Fulive/pin/default.png");

        return appBean;
    }

    /**
     * Removes at most one entry from each list, the first whose id matches. This method does not
     * call saveApp itself.
     */
    @Override
    public void delApp(String appID) {
        int count = appArrayList.size();// 当前已固定应用数量
        // 1.从应用列表中，删除此应用
        for (int i = 0; i < count; i++) {
            String dbAppID = ((ApplicationBean) appArrayList.get(i)).getId();
            if (appID.equals(dbAppID)) {// 找到此应用
                // Breaking right after the removal matters because count was taken before the list
                // shrank, so going on would read past its new end.
                appArrayList.remove(i);
                break;
            }
        }

        // 2.从缓存中，删除此应用
        int count2 = jsonArrayFromCache.size();
        for (int j = 0; j < count2; j++) {
            JSONObject jsonObject = (JSONObject) jsonArrayFromCache.get(j);
            // Entries without an id key are skipped instead of failing on getString.
            if (jsonObject.has("id")) {
                String hashCodeTemp = jsonObject.getString("id");
                if (appID.equals(hashCodeTemp)) {
                    jsonArrayFromCache.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * 获取固定的应用列表
     *
     * @return 固定应用列表
     */
    public ArrayList getAppArrayList() {
        // Returns the live list, so changes a caller makes alter the manager's state directly.
        return appArrayList;
    }

    /**
     * Returns null when fullAppDao has no row for the id; getAppsFromLocal then builds no bean for
     * it.
     */
    protected ApplicationBean getAppInfoFromDB(String appID) {
        FullAppBean fullAppbean = fullAppDao.queryById(appID);
        if(fullAppbean == null){
            return null;
        }else{
            return toApplicationBean(fullAppbean);
        }
    }

    /**
     * Returns true as soon as the list has items, without reading the store, which is why
     * reGetAppsFromLocal clears the list first. Otherwise it parses the stored text, replaces
     * jsonArrayFromCache with its "app" array and loads each id not yet listed from the database.
     * Example: three stored ids, one with no database row, give two beans and true; unreadable
     * text leaves the list empty and gives false.
     */
    @Override
    public boolean getAppsFromLocal() {
        boolean isOK = false;
        if (appArrayList.size() > 0) {
            isOK = true;
        } else {
            String jsonString = cache.readText();
            try {
                JSONObject jsonObject = JSONObject.fromObject(jsonString);
                // Entries whose ids have no database row stay in this array even though no bean is
                // built for them.
                jsonArrayFromCache = jsonObject.getJSONArray("app");

                int itemCount = jsonArrayFromCache.size();
                for (int i = 0; i < itemCount; i++) {
                    JSONObject json = (JSONObject) jsonArrayFromCache.get(i);
                    // An entry with no id key is looked up with an empty id.
                    String id = "";
                    if (json.has("id")) {
                        id = json.getString("id");
                    }
                    boolean isNew = true;
                    int count = appArrayList.size();
                    for (int j = 0; j < count; j++) {
                        if (((ApplicationBean) appArrayList.get(j)).getId()
                                .equals(id)) {
                            isNew = false;
                            break;
                        }
                    }


                    if (isNew) {
                        ApplicationBean application = getAppInfoFromDB(id);
                        if(application != null){
                            appArrayList.add(application);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or lookup failure is printed and swallowed; beans added before the
                // failure are kept and decide the result.
                e.printStackTrace();
            }

            if (appArrayList.size() > 0) {
                isOK = true;
            }
        }

        return isOK;
    }

    /**
     * 判断此应用是否已经被固定
     *
     * @param appID
     *            应用ID
     * @return true：已固定；false：未固定
     */
    public boolean hasPined(String appID) {
        boolean has = false;

        // Checks only the bean list, not the cached JSON, by a linear scan on id.
        int count = appArrayList.size();
        ApplicationBean appBean;
        for (int i = 0; i < count; i++) {
            appBean = (ApplicationBean) appArrayList.get(i);
            if (appBean.getId().equals(appID)) {
                has = true;
                break;
            }
        }

        return has;
    }

    /**
     * 重新获取固定应用列表
     *
     * @return true：成功；false:失败
     */
    public boolean reGetAppsFromLocal() {
        // jsonArrayFromCache is left as it is until getAppsFromLocal reassigns it after a
        // successful parse.
        appArrayList.clear();

        return getAppsFromLocal();
    }

    /**
     * Inserts one FullAppBean for each pinned bean through fullAppDao. A failed insert is printed
     * and the loop goes on, so one bad row does not stop the rest.
     */
    @Override
    protected void saveToDB() {
        ApplicationBean application = null;

        int count = appArrayList.size();
        for(int i = 0 ;i < count;i++){
            application = (ApplicationBean) appArrayList.get(i);
            FullAppBean fullAppBean = new FullAppBean();

            fullAppBean.setAppType(application.getAppType());
            fullAppBean.setDefaultIconPath(application.getDefaultIconPath());
            fullAppBean.setDescription(application.getDescription());
            fullAppBean.setHashCode(application.getHashCode());
            fullAppBean.setIconPath(application.getIconPath());
            fullAppBean.setBigIconUrl(application.getBigIconUrl());
            fullAppBean.setSmallIconUrl(application.getSmallIconUrl());
            fullAppBean.setId(application.getId());
            fullAppBean.setParentId(application.getParentId());
            fullAppBean.setTitle(application.getTitle());
            fullAppBean.setUrl(application.getUrl());
            fullAppBean.setCategory(application.getCategory());
            fullAppBean.setProviderAttribute(application.getProviderAttribute());
            fullAppBean.setBigIconFullPath(application.getBigIconFullPath());
            fullAppBean.setSmallIconFullPath(application.getSmallIconFullPath());

            try {
                fullAppDao.insert(fullAppBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses the copy in saveToDB field by field, so a bean written there and read back here
     * keeps these values.
     */
    protected ApplicationBean toApplicationBean(FullAppBean fullApp) {
        ApplicationBean application = new ApplicationBean();

        application.setId(fullApp.getId());
        application.setParentId(fullApp.getParentId());
        application.setAppType(fullApp.getAppType());
        application.setDefaultIconPath(fullApp.getDefaultIconPath());
        application.setDescription(fullApp.getDescription());
        application.setHashCode(fullApp.getHashCode());
        application.setIconPath(fullApp.getIconPath());
        application.setBigIconUrl(fullApp.getBigIconUrl());
        application.setSmallIconUrl(fullApp.getSmallIconUrl());
        application.setTitle(fullApp.getTitle());
        application.setUrl(fullApp.getUrl());
        application.setProviderAttribute(fullApp.getProviderAttribute());
        application.setCategory(fullApp.getCategory());
        application.setSmallIconFullPath(fullApp.getSmallIconFullPath());
        application.setBigIconFullPath(fullApp.getBigIconFullPath());

        return application;
    }
}
