/*
 * Manages directory entries for one live id in two forms: a list of DirAppBean objects for
 * display, and the inherited jsonArrayFromCache tree of {id, hashCode} nodes kept in a text store.
 * Network replies for directory lists arrive through the overridden hooks. saveCacheWithJson
 * replaces the cached tree on the first page, and updateShowList rebuilds the display list from
 * database records for the ids in a reply. getAppsFromLocal restores both forms from the store,
 * the tag methods decide which request kinds this manager accepts, and the two callFather methods
 * reach the base-class versions of hooks overridden here.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.AppBean;
import dalnetia.fulive.manager.bean.CacheBean;
import dalnetia.fulive.manager.bean.DirAppBean;
import dalnetia.fulive.manager.bean.FullAppBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class DirManager extends AppManager{

	/**
	 * Display list; addApp keeps the ids in it unique.
	 */
	private ArrayList dirArrayList = new ArrayList();

	private static final String FILE_NAME = "/dir.data";

	protected DirManager() {
	}

	private static DirManager dirManager = null;

	/**
	 * Lazily creates the shared instance; only the first liveId binds the store.
	 */
	public static synchronized DirManager getInstance(String liveId) {
		if (dirManager == null) {
			dirManager = new DirManager();
			dirManager.setCache(new TextFileStore(liveId, FILE_NAME));
		}
		return dirManager;
	}

	/**
	 * Copies only id and hashCode from each element into new objects, so other fields of the
	 * reply, such as category, are not kept in the cached tree.
	 */
	private JSONArray getNewJSONArry(JSONArray array){
		JSONArray _jsonAry = new JSONArray();
		for(int i = 0; i < array.size(); i++){
			JSONObject obj = new JSONObject();
			obj.put("id", array.getJSONObject(i).getString("id"));
			obj.put("hashCode", array.getJSONObject(i).getString("hashCode"));
			_jsonAry.add(obj);
		}
		return _jsonAry;
	}

	/**
	 * Adds the bean to the display list unless its id is already there, then records it in the
	 * cached tree. A parentId of "0" or empty makes it a top-level node, appended even when that
	 * id is already present at the top level. Otherwise the parent is looked for at the top level
	 * and then one level down, and the first match receives the child. A parent found nowhere
	 * leaves the tree unchanged.
	 */
	public void addApp(DirAppBean bean) {
		try {
			boolean canInsert = true;
			for (int i = 0; i < dirArrayList.size(); i++) {
				DirAppBean bean1 = (DirAppBean) dirArrayList.get(i);
				if (bean.getId().equals(bean1.getId())) {
					canInsert = false;
					break;
				}
			}
			if (canInsert) {
				dirArrayList.add(bean);
			}
			if("0".equals(bean.getParentId()) || bean.getParentId().length() == 0){
				JSONObject sobj = new JSONObject();
				sobj.put("id", bean.getId());
				sobj.put("hashCode", bean.getHashCode());
				jsonArrayFromCache.add(sobj);
				return;
			}

			String appId = bean.getParentId();
			for (int i = 0; i < jsonArrayFromCache.size(); i++) {
				JSONObject object = (JSONObject) jsonArrayFromCache.get(i);
				if (object.has("id")) {
					String objectId = object.getString("id");
					if (appId.equals(objectId))
						if (insertToSub(object, appId, bean, -1))
							return;
				}

				if (object.has("sub")) {
					JSONArray _array = (JSONArray) object.get("sub");
					for (int j = 0; j < _array.size(); j++) {
						JSONObject sobj = (JSONObject) _array.get(j);
						if(sobj.has("id")){
							String objectId = sobj.getString("id");
							if (appId.equals(objectId))
								if (insertToSub(sobj, appId, bean, -1))
									return;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every path returns true, so callers stop at the first parent found whether the child was
	 * appended, already present, or dropped by the limit. With limit 2 and a sub array of size 2,
	 * the child is still appended, giving size 3. The child is dropped only when the array already
	 * holds 3 or more.
	 */
	protected boolean insertToSub(JSONObject object, String appId, AppBean bean, int limit) { //limit < 0.is no limit.
		if (object.has("sub")) {
			JSONObject sobj = new JSONObject();
			sobj.put("id", bean.getId());
			sobj.put("hashCode", bean.getHashCode());
			JSONArray _array = (JSONArray) object.get("sub");
			for (int j = 0; j < _array.size(); j++) {
				JSONObject json = (JSONObject) _array.get(j);
				String jsonObjectId = json.getString("id");
				if (jsonObjectId.equals(bean.getId())) {
					return true;
				}
			}
			if(limit < 0 || _array.size() <= limit)
				_array.add(sobj);
			return true;
		} else {
			JSONObject sobj = new JSONObject();
			sobj.put("id", bean.getId());
			sobj.put("hashCode", bean.getHashCode());
			JSONArray _array = new JSONArray();

			_array.add(sobj);
			object.put("sub", _array);
			return true;
		}
	}

	@Override
	protected String analyzeId(JSONArray array) {
		// LinkedHashMap keeps categories in the order first seen, which fixes the order of the
		// output array.
		Map map = new LinkedHashMap();

		for (int i = 0; i < array.size(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			// Missing keys fall back to empty strings, so an entry with no category is grouped
			// under an empty type.
			String hashCode = "";
			String id = "";
			String category = "";
			if (obj.has("hashCode"))
				hashCode = obj.getString("hashCode");
			if (obj.has("id"))
				id = obj.getString("id");
			if (obj.has("category"))
				category = obj.getString("category");

			if (isHaveApp(id, hashCode))
				continue;

			String ids = (String) map.get(category);
			if (ids == null) {
				ids = "" + id;
				map.put(category, ids + ",");
			} else {
				ids += id;
				map.put(category, ids + ",");
			}
		}

		JSONArray _jsonAry = new JSONArray();
		for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
			JSONObject _json = new JSONObject();
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (value.length() > 0)
				value = value.substring(0, value.length() - 1);
			_json.put("ids", value);
			_json.put("type", key);
			_jsonAry.add(_json);
		}
		return _jsonAry.toString();
	}

	/**
	 * Both network calls go through the shared DalnetiaServerAPI instance with a null first
	 * argument.
	 */
	@Override
	protected void callDetailNetAPI(String id) {
		DalnetiaServerAPI.getInstance().getNetDirDetail(null, id);
	}

	@Override
	protected void callListNetAPI(String parentId, int offset, int pageSize) {
		DalnetiaServerAPI.getInstance().getNetDirList(null, parentId, offset, pageSize);
	}

	/**
	 * Removes the first bean with this id from the display list and the first top-level node with
	 * this id from the cached tree; nested nodes are not searched.
	 */
	@Override
	public void delApp(String appId) {
		for (int i = 0; i < dirArrayList.size(); i++) {
			DirAppBean bean = (DirAppBean) dirArrayList.get(i);
			if (appId.equals(bean.getId())) {
				dirArrayList.remove(i);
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
		}
	}

	protected AppBean getAppInfoFromDB(String appId) {
		FullAppBean fullBean = fullAppDao.queryById(appId);
		if (fullBean == null)
			return null;
		return toDirBean(fullBean);
	}

	/**
	 * Null, "0" and empty all mean the root, and then beans whose own parentId is null, "0" or
	 * empty are returned. Any other value must match a bean's parentId exactly.
	 */
	public ArrayList getAppListByParentId(String parentId) {
		ArrayList array = new ArrayList();
		boolean isFind = true;
		if (parentId == null || parentId.equals("0") || parentId.length() == 0) {
			isFind = false;
		}
		Iterator it = dirArrayList.iterator();
		while (it.hasNext()) {
			DirAppBean da = (DirAppBean) it.next();

			if (isFind) {
				if (parentId.equals(da.getParentId()))
					array.add(da);
			} else {
				if (da.getParentId() == null || da.getParentId().equals("0") || da.getParentId().length() == 0)
					array.add(da);
			}
		}
		return array;
	}

	/**
	 * Returns true at once when the display list is filled. Otherwise the cached "app" array
	 * becomes the tree, and each cached id not yet in the list is loaded from the database and
	 * appended if found. Exceptions are printed, and the result is whether the list ended
	 * non-empty.
	 */
	@Override
	public boolean getAppsFromLocal() {
		boolean isOk = false;
		String _json = cache.readText();

		if (dirArrayList.size() > 0)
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
					for (int j = 0; j < dirArrayList.size(); j++) {
						DirAppBean ab = (DirAppBean) dirArrayList.get(j);
						String _appId = ab.getId();
						if (_appId.equals(appId)) {
							canGet = false;
							break;
						}
					}
					if (canGet) {
						DirAppBean appBean = (DirAppBean) getAppInfoFromDB(appId);
						if (appBean != null)
							dirArrayList.add(appBean);
					}
				}
			} catch (Exception jsonException) {
				jsonException.printStackTrace();
			}
			isOk = dirArrayList.size() > 0;
		}
		return isOk;
	}

	/**
	 * Only a null parent maps to the root-directory request; "0" or an empty id gets the ordinary
	 * directory request.
	 */
	@Override
	protected HttpRequestTag.REQUEST_TAG getListRequestTag(String parentDirId) {
		if (parentDirId == null) {
			return HttpRequestTag.REQUEST_TAG.REQUEST_ROOTDIRS;
		}
		return HttpRequestTag.REQUEST_TAG.REQUEST_DIRS;
	}

	/**
	 * Only the directory-detail tag is handled as a detail reply.
	 */
	@Override
	protected boolean isPermitDetialTag(REQUEST_TAG tag) {
		return tag == HttpRequestTag.REQUEST_TAG.REQUEST_DIRDETAIL;
	}

	/**
	 * Both list request kinds are accepted as list replies, matching the tags getListRequestTag
	 * can return.
	 */
	@Override
	protected boolean isPermitListTag(REQUEST_TAG tag) {
		return tag == HttpRequestTag.REQUEST_TAG.REQUEST_DIRS || tag == HttpRequestTag.REQUEST_TAG.REQUEST_ROOTDIRS;
	}

	/**
	 * Acts only on the two directory-list tags, compared by ordinal. The first page (offset 0)
	 * replaces the whole cached tree with id/hashCode copies of the reply. Later pages leave the
	 * tree as it is but still write it to the store.
	 */
	@Override
	protected void saveCacheWithJson(JSONArray jsonArray, int offset, int pageSize, int total, int tagVauleOf) throws IOException {
		if (tagVauleOf == HttpRequestTag.REQUEST_TAG.REQUEST_ROOTDIRS.ordinal() || tagVauleOf == HttpRequestTag.REQUEST_TAG.REQUEST_DIRS.ordinal()) {
			if(offset == 0){
				JSONArray _jsonAry = getNewJSONArry(jsonArray);
				jsonArrayFromCache.clear();
				jsonArrayFromCache.addAll(_jsonAry);
			}
			saveToCache();
		}
	}

	/**
	 * Writes one database row per display bean; the fields copied match those that toDirBean reads
	 * back.
	 */
	@Override
	protected void saveToDB() {
		ArrayList _dirArrayList = dirArrayList;

		Iterator it = _dirArrayList.iterator();
		while (it.hasNext()) {
			DirAppBean bean = (DirAppBean) it.next();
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
			dbBean.setBigIconFullPath(bean.getBigIconFullPath());
			dbBean.setSmallIconFullPath(bean.getSmallIconFullPath());
			dbBean.setProviderAttribute(bean.getProviderAttribute());
			fullAppDao.insert(dbBean);
		}
	}

	/**
	 * Builds a DirAppBean from a database row, field for field.
	 */
	protected DirAppBean toDirBean(FullAppBean dbBean) {
		DirAppBean bean = new DirAppBean();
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
		bean.setBigIconFullPath(dbBean.getBigIconFullPath());
		bean.setSmallIconFullPath(dbBean.getSmallIconFullPath());
		bean.setProviderAttribute(dbBean.getProviderAttribute());
		return bean;
	}

	/**
	 * Rebuilds the display list from scratch. Each reply element's id, or "0" when it has none, is
	 * looked up in the database and passed through addApp, which also records it in the cached
	 * tree. Ids with no database row are skipped.
	 */
	@Override
	protected void updateShowList(JSONArray jsonArray, int offset) throws IOException {
		dirArrayList.clear();
		for(int i = 0; i < jsonArray.size(); i++){
			JSONObject obj = (JSONObject) jsonArray.get(i);
			String id = "0";
			DirAppBean bean = null;
			if(obj.has("id")){
				id = obj.getString("id");
			}
			bean = (DirAppBean) getAppInfoFromDB(id);
			if (bean != null) {
				addApp(bean);
			}
		}
	}

	/**
	 * Runs AppManager's own saveCacheWithJson instead of the list-only override above.
	 */
	protected void callFatherSaveCacheWithJson(JSONArray jsonArray, int offset, int pageSize, int total, int tagVauleOf) throws IOException{
		super.saveCacheWithJson(jsonArray, offset, pageSize, total, tagVauleOf);
	}

	/**
	 * Runs AppManager's own analyzeId instead of the category-grouping override.
	 */
	protected String callFatherAnalyzeId(JSONArray array){
		return super.analyzeId(array);
	}
}
