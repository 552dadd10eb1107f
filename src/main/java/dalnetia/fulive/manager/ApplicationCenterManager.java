/*
 * Keeps the application-center apps for one live id in two parallel forms. One is a list of
 * ApplicationBean objects given to callers. The other is the inherited JSON array
 * jsonArrayFromCache, which records id and hashCode as a tree, with children nested under a "sub"
 * array. addApp and delApp change both forms together, and getAppsFromLocal rebuilds them from the
 * text store by taking ids from the cached JSON and loading full records through fullAppDao.
 * saveToDB writes each bean to the database, and toApplicationBean maps a database row back into a
 * bean.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.manager.bean.CacheBean;
import dalnetia.fulive.manager.bean.FullAppBean;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class ApplicationCenterManager extends AppManager {

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static ApplicationCenterManager AppCenterManager = null;

	/**
	 * Beans in insertion order; getAppListByParentId filters this list and delApp removes from it.
	 */
	private ArrayList appArrayList = new ArrayList();

	private static final String FILE_NAME = "/application-center.data";

	private ApplicationCenterManager() {

	}

	/**
	 * The liveId matters only on the first call, which binds the text store; later calls return
	 * the same instance whatever id they pass.
	 */
	public static synchronized ApplicationCenterManager getInstance(String liveId) {
		if (AppCenterManager == null) {
			AppCenterManager = new ApplicationCenterManager();
			AppCenterManager.setCache(new TextFileStore(liveId, FILE_NAME));
		}
		return AppCenterManager;
	}

	/**
	 * Adds an {id, hashCode} entry for bean to object's "sub" array, creating the array when it is
	 * absent. Returns true when the entry was appended or the array was created. Returns false
	 * when "sub" already held an entry with the bean's id, so the same child is not listed twice.
	 */
	private boolean insertToSub(JSONObject object, String appId, AppBean bean) {
		int isFinish = 1;
		if (object.has("sub")) {
			JSONObject sobj = new JSONObject();
			sobj.put("id", bean.getId());
			sobj.put("hashCode", bean.getHashCode());
			JSONArray _array = (JSONArray) object.get("sub");
			for (int j = 0; j < _array.size(); j++) {
				JSONObject json = (JSONObject) _array.get(j);
				String jsonObjectId = json.getString("id");
				if (jsonObjectId.equals(bean.getId())) {
					isFinish = 0;
					break;
				}
			}
			if (isFinish == 1) {
				_array.add(sobj);
				return true;
			}
		} else {
			JSONObject sobj = new JSONObject();
			sobj.put("id", bean.getId());
			sobj.put("hashCode", bean.getHashCode());
			JSONArray _array = new JSONArray();

			_array.add(sobj);
			object.put("sub", _array);
			return true;
		}
		return false;
	}

	/**
	 * A parentId of "0" makes the bean a root app, appended to the top level of the cached tree.
	 * Any other parent is searched for among top-level entries and then among their direct
	 * children. The bean is appended to appArrayList in every case, even after a JSONException.
	 */
	public void addApp(ApplicationBean bean) {
		try {
			if (!"0".equals(bean.getParentId())) {
				String appId = bean.getParentId();
				for (int i = 0; i < jsonArrayFromCache.size(); i++) {
					JSONObject object = (JSONObject) jsonArrayFromCache.get(i);
					if (object.has("id")) {
						String objectId = object.getString("id");
						if (appId.equals(objectId)) {
							if (insertToSub(object, appId, bean))
								break;
						}
					}

					// Second-level entries are checked as well, so a parent may sit one level
					// below the top; deeper parents are not searched here.
					if (object.has("sub")) {
						JSONArray _array = (JSONArray) object.get("sub");
						for (int j = 0; j < _array.size(); j++) {
							JSONObject sobj = (JSONObject) _array.get(j);
							if (sobj.has("id")) {
								String objectId = sobj.getString("id");
								if (appId.equals(objectId)) {
									if (insertToSub(sobj, appId, bean))
										break;
								}
							}
						}
					}
				}
			} else {
				JSONObject sobj = new JSONObject();
				sobj.put("id", bean.getId());
				sobj.put("hashCode", bean.getHashCode());
				jsonArrayFromCache.add(sobj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		appArrayList.add(bean);
	}

	/**
	 * Removes the first bean with this id from the list, then the first matching node from the
	 * cached tree. Each top-level entry is checked before descending into its "sub" array, and the
	 * walk stops at the first removal.
	 */
	@Override
	public void delApp(String appId) {
		for (int i = 0; i < appArrayList.size(); i++) {
			ApplicationBean bean = (ApplicationBean) appArrayList.get(i);
			if (appId.equals(bean.getId())) {
				appArrayList.remove(i);
				break;
			}
		}
		for (int i = 0; i < jsonArrayFromCache.size(); i++) {
			JSONObject object = (JSONObject) jsonArrayFromCache.get(i);
			if (object.has("id")) {
				String objectId = object.getString("id");
				if (appId.equals(objectId)) {
					jsonArrayFromCache.remove(i);
					break;
				}
			}
			if (object.has("sub") && removeFromSub((JSONArray) object.get("sub"), appId))
				break;
		}
	}

	/**
	 * Depth-first search through nested "sub" arrays. Removes the first entry whose id matches at
	 * any depth and returns true, or returns false when none matches.
	 */
	private boolean removeFromSub(JSONArray array, String appId) {
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = (JSONObject) array.get(i);
			if (object.has("id") && appId.equals(object.getString("id"))) {
				array.remove(i);
				return true;
			}
			if (object.has("sub") && removeFromSub((JSONArray) object.get("sub"), appId))
				return true;
		}
		return false;
	}

	protected ApplicationBean getAppInfoFromDB(String appId) {
		FullAppBean fullBean = fullAppDao.queryById(appId);
		if (fullBean == null)
			return null;
		return toApplicationBean(fullBean);
	}

	/**
	 * Returns a new list of the beans whose parentId equals parentId exactly, for example "0" for
	 * root apps added by addApp. Each bean's parentId must be non-null, since equals is called on
	 * it.
	 */
	public ArrayList getAppListByParentId(String parentId) {
		ArrayList _appArrayList = new ArrayList();
		Iterator it = appArrayList.iterator();
		while (it.hasNext()) {
			ApplicationBean ab = (ApplicationBean) it.next();
			String _pId = ab.getParentId();
			if (_pId.equals(parentId))
				_appArrayList.add(ab);
		}
		return _appArrayList;
	}

	/**
	 * Once the list holds anything, returns true without parsing the store. Otherwise the cached
	 * "app" array becomes the tree, and each cached id not already in the list is loaded from the
	 * database; ids with no row are skipped. A parse or lookup exception is printed, and the
	 * result reflects whatever was loaded before it.
	 */
	@Override
	public boolean getAppsFromLocal() {
		boolean isOk = false;
		String _json = cache.readText();

		if (appArrayList.size() > 0)
			return true;
		else {
			try {
				JSONObject jsonObj = JSONObject.fromObject(_json);
				jsonArrayFromCache = jsonObj.getJSONArray("app");

				ManagerJsonHelper helper = new ManagerJsonHelper();
				ArrayList arrayList = helper.parseAppCaches(_json);
				for (int i = 0; i < arrayList.size(); i++) {
					CacheBean cacheBean = (CacheBean) arrayList.get(i);
					String appId = cacheBean.getId();

					boolean canGet = true;
					Iterator it = appArrayList.iterator();
					while (it.hasNext()) {
						ApplicationBean ab = (ApplicationBean) it.next();
						String _appId = ab.getId();
						if (_appId.equals(appId)) {
							canGet = false;
							break;
						}
					}
					if (canGet) {
						ApplicationBean appBean = getAppInfoFromDB(appId);
						if (appBean != null)
							appArrayList.add(appBean);
					}
				}
			} catch (Exception jsonException) {
				jsonException.printStackTrace();
			}
		}
		if (this.appArrayList.size() > 0) {
			isOk = true;
		}
		return isOk;
	}

	@Override
	protected void saveToDB() {
		ArrayList _appArrayList = appArrayList;

		Iterator it = _appArrayList.iterator();
		while (it.hasNext()) {
			ApplicationBean bean = (ApplicationBean) it.next();
			FullAppBean dbBean = new FullAppBean();
			dbBean.setAppType(bean.getAppType());
			dbBean.setDefaultIconPath(bean.getDefaultIconPath());
			dbBean.setDescription(bean.getDescription());
			dbBean.setHashCode(bean.getHashCode());
			dbBean.setIconPath(bean.getIconPath());
			dbBean.setBigIconUrl(bean.getBigIconUrl());
			dbBean.setSmallIconUrl(bean.getSmallIconUrl());
			dbBean.setId(bean.getId());
			dbBean.setParentId(bean.getParentId());
			dbBean.setTitle(bean.getTitle());
			dbBean.setUrl(bean.getUrl());
			dbBean.setProviderAttribute(bean.getProviderAttribute());

			dbBean.setCategory(bean.getCategory());
			dbBean.setBigIconFullPath(bean.getBigIconFullPath());
			dbBean.setSmallIconFullPath(bean.getSmallIconFullPath());
			fullAppDao.insert(dbBean);
		}
	}

	/**
	 * Reverses the mapping in saveToDB, copying each stored field into a new ApplicationBean.
	 */
	protected ApplicationBean toApplicationBean(FullAppBean dbBean) {
		ApplicationBean bean = new ApplicationBean();
		bean.setId(dbBean.getId());
		bean.setParentId(dbBean.getParentId());
		bean.setAppType(dbBean.getAppType());
		bean.setDefaultIconPath(dbBean.getDefaultIconPath());
		bean.setDescription(dbBean.getDescription());
		bean.setHashCode(dbBean.getHashCode());
		bean.setIconPath(dbBean.getIconPath());
		bean.setBigIconUrl(dbBean.getBigIconUrl());
		bean.setSmallIconUrl(dbBean.getSmallIconUrl());
		bean.setTitle(dbBean.getTitle());
		bean.setUrl(dbBean.getUrl());
		bean.setProviderAttribute(dbBean.getProviderAttribute());

		bean.setCategory(dbBean.getCategory());
		bean.setBigIconFullPath(dbBean.getBigIconFullPath());
		bean.setSmallIconFullPath(dbBean.getSmallIconFullPath());
		return bean;
	}

}
