/*
 * Keeps the plaza directory's apps in memory and in a text file store, on top of the paging and
 * request flow of DirManager. Root listings (REQUEST_PROOTDIRS) fill jsonShowArray, and their
 * detail replies rebuild appArrayList. Sub-directory listings (REQUEST_PDIRS) fill
 * jsonSubShowArray and collect ids per parent in mSubAppIdMap; the later REQUEST_PDIRDETAIL reply
 * turns those ids into beans in mSubAppMap. Beans are rebuilt from the FullAppBean table by id,
 * while the file store keeps only id and hashCode records, with each root record's children under
 * "sub". getAppsFromLocal restores both levels from that file.
 */
package dalnetia.fulive.manager;

import android.text.TextUtils;
import android.util.Log;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.manager.bean.FullAppBean;
import dalnetia.fulive.manager.bean.PlazaAppBean;
import dalnetia.fulive.manager.bean.PlazaLiveBean;
import dalnetia.fulive.manager.bean.PortalOperationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class PlazaManager extends DirManager {

	private final static String TAG = "PlazaManager";
	/**
	 * File name appended to basePath by the TextFileStore set up in getInstance.
	 */
	private final static String FILE_NAME = "/plaza-dir.data";

	private static PlazaManager plazaManager = null;

	/**
	 * Entries of the latest sub-directory listing; getCategoryByID searches it to go from an app
	 * id back to its category.
	 */
	protected JSONArray jsonSubShowArray = null;
	/**
	 * Root-level apps, rebuilt from the database on each REQUEST_PROOTDIRDETAIL reply and written
	 * to the database by saveToDB.
	 */
	private ArrayList appArrayList = null;
	/**
	 * Apps of the "more" detail reply, replaced by REQUEST_PMOREDETAIL and extended by
	 * REQUEST_PMOREDETAILADD.
	 */
	private ArrayList appMoreArrayList = null;
	/**
	 * Parent directory id to the PlazaAppBean holding that directory's loaded apps and its paging
	 * start.
	 */
	private HashMap mSubAppMap = new HashMap();
	/**
	 * Parent directory id to the ids collected from all listing pages so far; cleared when a page
	 * with start 0 arrives.
	 */
	private HashMap mSubAppIdMap = new HashMap();
	/**
	 * Per-parent cap on sub entries, passed to insertToSub and applied when reloading from the
	 * file.
	 */
	private final int limitCache = 20;
	IESAPIListener mGetMoreListener = null;
	PageLoader mMoreReadyListener = null;
	/**
	 * Listener for sub-directory list and detail replies; the root listener is mDataReadyListener
	 * in the base class.
	 */
	private PageLoader mListReadyListener = null;
	/**
	 * Category of the last listed directory, set by callListNetAPI and reused by callDetailNetAPI.
	 */
	private String mCurCategory = null;

	/**
	 * Creates the single instance on the first call; the basePath of later calls is ignored
	 * because the cache is set only here.
	 */
	public static synchronized PlazaManager getInstance(String basePath) {
		if (null == plazaManager) {
			plazaManager = new PlazaManager();

			plazaManager.setCache(new TextFileStore(basePath, FILE_NAME));
		}
		return plazaManager;
	}

	protected PlazaManager() {
		super();

		appArrayList = new ArrayList();
		appMoreArrayList = new ArrayList();
		jsonSubShowArray = new JSONArray();
	}

	public void cancelListReadyListener() {
		mListReadyListener = null;
	}

	public void cancelMoreReadyListener() {
		mMoreReadyListener = null;
	}

	/**
	 * Reduces each listing entry to its id and hashCode so the file cache does not hold the full
	 * entry.
	 */
	private JSONArray getNewJSONArry(JSONArray jsonArray) {
		JSONArray jsonArray1 = new JSONArray();
		for (int i = 0; i < jsonArray.size(); i++) {

			JSONObject obj = new JSONObject();
			obj.put("id", jsonArray.getJSONObject(i).getString("id"));
			obj.put("hashCode", jsonArray.getJSONObject(i).getString("hashCode"));
			jsonArray1.add(obj);
		}
		return jsonArray1;
	}

	/**
	 * Returns the ids from jsonArray that are not already in cacheIdList, keeping their order;
	 * entries without an id are skipped. Duplicates inside jsonArray itself are not filtered: with
	 * cache [a, b] and input [b, c, c] the result is [c, c].
	 */
	private ArrayList getShowIds(JSONArray jsonArray, ArrayList cacheIdList) {

		ArrayList showIdList = new ArrayList();
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArray.get(i);
			String id;
			if (jsonObject.has("id")) {
				id = jsonObject.getString("id");
				boolean isNew = true;
				Iterator it = cacheIdList.iterator();
				while (it.hasNext()) {
					if (it.next().equals(id)) {
						isNew = false;
					}
				}
				if (isNew) {
					showIdList.add(jsonObject.getString("id"));
				}
			}

		}
		return showIdList;
	}

	/**
	 * Returns the "sub" array of the cache record whose id equals category, or a new empty array;
	 * if several records match, the last one wins. The array returned is the one held in the
	 * cache, not a copy.
	 */
	private JSONArray getShowListFromIdCash(String category) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < jsonArrayFromCache.size(); i++) {
			JSONObject jsonObject = (JSONObject) jsonArrayFromCache.get(i);
			if (category.equals(jsonObject.getString("id"))) {
				if (jsonObject.has("sub")) {
					jsonArray = jsonObject.getJSONArray("sub");
				}
			}
		}
		return jsonArray;
	}

	/**
	 * Records the bean's id and hashCode as a root entry in the file cache unless an entry with
	 * that id already exists, and returns true only in that existing case. The bean is appended to
	 * appArrayList either way, so the caller clears that list before a rebuild.
	 */
	private boolean addApp(ApplicationBean bean) {
		boolean exsit = false;

		try {
			JSONObject jsb = new JSONObject();
			jsb.put("id", bean.getId());
			jsb.put("hashCode", bean.getHashCode());
			exsit = false;
			for (int i = 0; i < jsonArrayFromCache.size(); i++) {
				JSONObject jobj = jsonArrayFromCache.getJSONObject(i);
				if (jobj.has("id")) {
					String id = jobj.getString("id");
					if (bean.getId().equals(id)) {
						exsit = true;
					}
				}
			}
			if (!exsit) {
				jsonArrayFromCache.add(jsb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		appArrayList.add(bean);
		return exsit;
	}

	/**
	 * Inserts the bean under the cache record of parentId through insertToSub, capped at
	 * limitCache. Only if that succeeds is it mirrored in mSubAppMap, replacing a bean with the
	 * same id or appending. Returns true only in that case and stops at the first record whose id
	 * matches; null input or no matching record gives false.
	 */
	private boolean addApp(ApplicationBean bean, String parentId) {

		if (bean == null || parentId == null) {
			return false;
		}

		try {
			for (int i = 0; i < jsonArrayFromCache.size(); i++) {
				JSONObject jobj = (JSONObject) jsonArrayFromCache.get(i);
				if (jobj.has("id") && parentId.equals(jobj.getString("id"))) {
					if (insertToSub(jobj, parentId, bean, limitCache)) {

						PlazaAppBean pAppBean = (PlazaAppBean) mSubAppMap.get(parentId);
						if (pAppBean == null) {
							pAppBean = new PlazaAppBean();
							mSubAppMap.put(parentId, pAppBean);
						}
						boolean bAdded = false;
						boolean exsit = false;
						for (int j = 0; j < pAppBean.appArray.size(); j++) {
							if (bean.getId().equals(((ApplicationBean) pAppBean.appArray.get(j)).getId())) {
								pAppBean.appArray.set(j, bean);
								bAdded = true;
								exsit = true;
								break;
							}
						}
						if (!exsit) {
							pAppBean.appArray.add(bean);
							bAdded = true;
						}
						return bAdded;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes the first app with this id from appArrayList and the first root record with it from
	 * the file cache; sub lists are not touched and nothing is written to the store here.
	 */
	@Override
	public void delApp(String appId) {

		for (int i = 0; i < appArrayList.size(); i++) {
			if (appId.equals(((ApplicationBean) appArrayList.get(i)).getId())) {
				appArrayList.remove(i);
				break;
			}
		}
		for (int i = 0; i < jsonArrayFromCache.size(); i++) {
			JSONObject jobj = (JSONObject) jsonArrayFromCache.get(i);
			if (jobj.has("id") && appId.equals(jobj.getString("id"))) {
				jsonArrayFromCache.remove(i);
				break;
			}
		}
	}

	/**
	 * Static forwarders to the server API, usable without the singleton.
	 */
	public static void sendPortalClicked(final String portalId) {
		DalnetiaServerAPI.getInstance().sendCountPortalClick(portalId);
	}

	public static void sendBannerClicked(final String bannerId) {
		DalnetiaServerAPI.getInstance().sendCountBannerClick(bannerId);
	}

	/**
	 * Rebuilds (isadd false) or extends (isadd true) apps from the ids in dataArray, looking each
	 * one up in the database and skipping ids not stored there; an entry without an id is looked
	 * up as "0". In rebuild mode the list is cleared first, so the replace loop only merges ids
	 * repeated within dataArray: [a, b, a] yields [a, b], holding the bean from the second a. In
	 * add mode every hit is appended, repeats included.
	 */
	private void updateShowListHelp(ArrayList apps, JSONArray dataArray, boolean isadd) {

		if (apps == null || dataArray == null) {
			return;
		}
		if (!isadd) {
			apps.clear();
		}
		for (int i = 0; i < dataArray.size(); i++) {
			JSONObject backupjsonobj = (JSONObject) dataArray.get(i);

			String id = "0";
			if (backupjsonobj.has("id")) {
				id = backupjsonobj.getString("id");
			}
			ApplicationBean appinfo = getAppInfoFromDB(id);
			if (appinfo != null) {

				if (!isadd) {
					boolean b = false;
					for (int j = 0; j < apps.size(); j++) {
						if (((ApplicationBean) apps.get(j)).getId().equals(id)) {
							apps.set(j, appinfo);
							b = true;
							break;
						}
					}

					if (!b)
						apps.add(appinfo);
				} else {
					apps.add(appinfo);
				}

			}
		}

	}

	/**
	 * On a REQUEST_PDIRS page, stores the page as the sub listing and reads the category from its
	 * first entry to find the parent id. A first page (start 0) resets that parent's loaded apps,
	 * replaces the "sub" list of the matching cache records with id/hashCode pairs and saves the
	 * file. Every page then appends its new ids to the parent's id list, which REQUEST_PDIRDETAIL
	 * later resolves. A REQUEST_PROOTDIRS reply only saves the cache.
	 */
	@Override
	protected void saveCacheWithJson(JSONArray tmpShowJson, int start, int lastStart, int count, int tagIndex)
			throws IOException {
		if (tagIndex == REQUEST_TAG.REQUEST_PDIRS.ordinal()) {
			jsonSubShowArray = tmpShowJson;
			if (tmpShowJson != null && tmpShowJson.size() > 0) {
				JSONObject jobj = tmpShowJson.getJSONObject(0);
				if (jobj.has("category")) {

					String category = jobj.getString("category");
					PlazaAppBean pAppBean = (PlazaAppBean) mSubAppMap.get(getParentId(category));
					if (pAppBean == null) {
						pAppBean = new PlazaAppBean();
						// start is recorded only when the bean is first created here, or reset to
						// 0 by a first page; later pages leave it unchanged.
						pAppBean.start = start;
						mSubAppMap.put(getParentId(category), pAppBean);
					}
					if (start == 0) {
						pAppBean.start = 0;
						pAppBean.appArray.clear();
						JSONArray jsonArrayIdHashcode = getNewJSONArry(tmpShowJson);
						for (int i = 0; i < jsonArrayFromCache.size(); i++) {
							JSONObject jobjTmp = jsonArrayFromCache.getJSONObject(i);
							// A record matches when its id equals the category, or equals it after
							// dropping the id's first two characters; for example, id "xy42"
							// matches category "42".
							if (jobjTmp.has("id")
									&& (jobjTmp.getString("id").equals(category) || jobjTmp.getString("id")
											.substring(2, jobjTmp.getString("id").length()).equals(category))) {
								jobjTmp.remove("sub");
								jobjTmp.put("sub", jsonArrayIdHashcode);
							}
						}
						saveToCache();
					}

					ArrayList tmpIdList = (ArrayList) mSubAppIdMap.get(getParentId(category));
					if (tmpIdList == null) {
						tmpIdList = new ArrayList();
						mSubAppIdMap.put(getParentId(category), tmpIdList);
					}
					// Clearing on a first page lets getShowIds treat every id of that page as new.
					if (start == 0)
						tmpIdList.clear();
					tmpIdList.addAll(getShowIds(tmpShowJson, tmpIdList));
					Log.i("showIdList", tmpIdList.size() + "");
				}
			}
		} else if (tagIndex == REQUEST_TAG.REQUEST_PROOTDIRS.ordinal()) {
			saveToCache();
		}
	}

	/**
	 * Copies each root app into a FullAppBean, with its remark serialized to JSON, and inserts it;
	 * sub-directory apps are not written here. toAppBean performs the reverse mapping.
	 */
	@Override
	protected void saveToDB() {
		
		for (ApplicationBean applicationbean : (ArrayList<ApplicationBean>) appArrayList) {
			
			FullAppBean fullbean = new FullAppBean();
			fullbean.setAppType(applicationbean.getAppType());
			fullbean.setDefaultIconPath(applicationbean.getDefaultIconPath());
			fullbean.setDescription(applicationbean.getDescription());
			fullbean.setHashCode(applicationbean.getHashCode());
			fullbean.setIconPath(applicationbean.getIconPath());
			fullbean.setBigIconUrl(applicationbean.getBigIconUrl());
			fullbean.setSmallIconUrl(applicationbean.getSmallIconUrl());

			fullbean.setId(applicationbean.getId());
			fullbean.setParentId(applicationbean.getParentId());
			fullbean.setTitle(applicationbean.getTitle());
			fullbean.setUrl(applicationbean.getUrl());
			fullbean.setBigIconFullPath(applicationbean.getBigIconFullPath());
			fullbean.setSmallIconFullPath(applicationbean.getSmallIconFullPath());
			fullbean.setCategory(applicationbean.getCategory());
			fullbean.setProviderAttribute(applicationbean.getProviderAttribute());

			
			ManagerJsonHelper helper = new ManagerJsonHelper();
			String remarkJson = helper.remarkToJson(applicationbean.getApplicationRemark());
			fullbean.setRemark(remarkJson);
			fullAppDao.insert(fullbean);
		}
		
	}

	/**
	 * Returns null when the id is not stored; the callers here skip such ids.
	 */
	@Override
	protected ApplicationBean getAppInfoFromDB(String appId) {
		FullAppBean fullAppBean = fullAppDao.queryById(appId);
		if (fullAppBean == null) {
			return null;
		}
		return toAppBean(fullAppBean);
	}

	/**
	 * A non-empty curId means a sub-directory request, so the listener goes to mListReadyListener;
	 * a null or empty id selects the root listener.
	 */
	@Override
	protected void setDataReadyListener(String curId, PageLoader listener) {
		if (curId != null && curId.length() != 0) {
			mListReadyListener = listener;
		} else {
			mDataReadyListener = listener;
		}
	}

	/**
	 * Routes sub-directory list and detail replies to mListReadyListener; other tags use the base
	 * class's choice.
	 */
	@Override
	protected PageLoader getDataReadyListener(int tagIndex) {
		if (tagIndex == REQUEST_TAG.REQUEST_PDIRS.ordinal() || tagIndex == REQUEST_TAG.REQUEST_PDIRDETAIL.ordinal()) {
			return mListReadyListener;
		}
		return super.getDataReadyListener(tagIndex);
	}

	/**
	 * Maps a category to the id of the first root listing entry that carries it; a null or empty
	 * category, or no match, gives null.
	 */
	protected String getParentId(String category) {
		if (category == null || category.length() == 0) {
			return null;
		}
		for (int i = 0; i < jsonShowArray.size(); i++) {
			JSONObject jobj = jsonShowArray.getJSONObject(i);
			if (jobj.has("category") && category.equals(jobj.get("category"))) {
				if (jobj.has("id")) {
					return jobj.getString("id");
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup as getCategory but over the sub listing, going from an app id to its category.
	 */
	protected String getCategoryByID(String id) {
		if (id == null || id.length() == 0) {
			return null;
		}

		for (int i = 0; i < jsonSubShowArray.size(); i++) {
			JSONObject jobj = jsonSubShowArray.getJSONObject(i);
			if (jobj.has("id") && id.equals(jobj.get("id"))) {
				if (jobj.has("category")) {
					return jobj.getString("category");
				}
			}
		}
		return null;
	}

	/**
	 * Returns the category of the root listing entry with this id, or null.
	 */
	protected String getCategory(String id) {
		if (id == null || id.length() == 0) {
			return null;
		}

		for (int i = 0; i < jsonShowArray.size(); i++) {
			JSONObject jobj = jsonShowArray.getJSONObject(i);
			if (jobj.has("id") && id.equals(jobj.get("id"))) {
				if (jobj.has("category")) {
					return jobj.getString("category");
				}
			}
		}
		return null;
	}

	/**
	 * Paging start recorded for this parent, or 0 when no apps were loaded for it.
	 */
	public int getStartPostion(String cId) {
		int start = 0;
		PlazaAppBean pAppBean = (PlazaAppBean) mSubAppMap.get(cId);
		if (null != pAppBean) {
			return pAppBean.start;
		}
		return start;
	}

	/**
	 * Returns a new list so callers cannot change the internal list, though the beans themselves
	 * are shared; the two getters below do the same, and an unknown parent id gives an empty list.
	 */
	public ArrayList getAppArrayList() {
		final ArrayList objAppArray = new ArrayList();
		objAppArray.addAll(appArrayList);

		return objAppArray;
	}

	public ArrayList getMoreAppArrayList() {
		final ArrayList objAppArray = new ArrayList();

		for (ApplicationBean bean : (ArrayList<ApplicationBean>) appMoreArrayList) {
			objAppArray.add(bean);
		}
		return objAppArray;
	}

	public ArrayList getSubAppArrayList(String id) {
		final ArrayList objAppArray = new ArrayList();

		PlazaAppBean pAppBean = (PlazaAppBean) mSubAppMap.get(id);
		if (pAppBean != null && pAppBean.appArray != null) {
			for (ApplicationBean bean : (ArrayList<ApplicationBean>) pAppBean.appArray) {
				objAppArray.add(bean);
			}
		}
		return objAppArray;
	}

	/**
	 * Any non-null id, even an empty one, selects the sub-directory listing, whereas
	 * setDataReadyListener treats an empty id as root.
	 */
	@Override
	protected REQUEST_TAG getListRequestTag(String currentId) {
		if (currentId != null) {
			return REQUEST_TAG.REQUEST_PDIRS;
		} else {
			return REQUEST_TAG.REQUEST_PROOTDIRS;
		}
	}

	/**
	 * Uses the category saved by the last callListNetAPI, so a list request must come first for
	 * the detail request to carry the right category.
	 */
	@Override
	protected void callDetailNetAPI(String curId) {
		DalnetiaServerAPI.getInstance().getNetPDirDetail(null, curId, mCurCategory);
	}

	@Override
	protected boolean isPermitDetialTag(REQUEST_TAG tag) {
		return tag == REQUEST_TAG.REQUEST_PDIRDETAIL || tag == REQUEST_TAG.REQUEST_PROOTDIRDETAIL;
	}

	/**
	 * Stores the UI listener, creates the shared PlazaDetailListener on first use, and registers
	 * it before the request so the reply can reach this manager.
	 */
	public void getMoreFromNetwork(PlazaLiveBean bean, PageLoader uiReadyListener) {
		mMoreReadyListener = uiReadyListener;

		try {
			if (mGetMoreListener == null) {
				mGetMoreListener = new PlazaDetailListener(this);
			}
			ESAPIListenerManager.getInstance().register(mGetMoreListener);

			DalnetiaServerAPI.getInstance().getNetPMoreDetail(null, bean);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts tagIndex to its REQUEST_TAG; indexes past the end of the enum are ignored, as are
	 * tags not listed below.
	 */
	@Override
	protected void updateShowList(JSONArray dataArray, int tagIndex) throws IOException {
		if (dataArray == null) {
			return;
		}

		if (tagIndex < REQUEST_TAG.values().length) {
			REQUEST_TAG reqTag = REQUEST_TAG.values()[tagIndex];
			int i = 0;
			switch (reqTag) {
			case REQUEST_PMOREDETAIL: {
				updateShowListHelp(appMoreArrayList, dataArray, false);
				break;
			}
			case REQUEST_PMOREDETAILADD: {
				updateShowListHelp(appMoreArrayList, dataArray, true);
				break;
			}
			case REQUEST_PDIRDETAIL: {
				// Goes from the first entry's id to its category in the sub listing, then to the
				// parent id in the root listing. It then resolves every id collected for that
				// parent, not just those in dataArray: after pages [a, b] and [c], a and b are
				// replaced in place and c is appended. mSubAppIdMap must already hold a list for
				// the parent, which saveCacheWithJson creates on the REQUEST_PDIRS page.
				if (dataArray.size() != 0) {
					JSONObject jsonObject = (JSONObject) dataArray.get(0);
					String id = jsonObject.getString("id");
					String category = getCategoryByID(id);
					String pId = getParentId(category);
					ArrayList idList = (ArrayList) mSubAppIdMap.get(pId);
					int count = 0;
					for (int j = 0; j < idList.size(); j++) {
						id = (String) idList.get(j);
						ApplicationBean appinfo = getAppInfoFromDB(id);

						if (appinfo != null) {
							if (addApp(appinfo, pId)) {
								count++;
							}
						}
					}

					// The file is saved only if at least one bean went into the sub cache.
					if (count > 0)
						saveToCache();
				}
				break;
			}
			case REQUEST_PROOTDIRDETAIL: {
				// addApp appends without clearing, so the root list is cleared first. count
				// tallies the ids that were not yet in the file cache, and the file is saved only
				// when there is at least one.
				appArrayList.clear();
				String id = "";
				int count = 0;
				for (i = 0; i < dataArray.size(); i++) {
					JSONObject jsonObject = (JSONObject) dataArray.get(i);

					if (jsonObject.has("id")) {
						id = jsonObject.getString("id");
					} else {
						id = "0";
					}
					ApplicationBean appinfo = getAppInfoFromDB(id);

					if (appinfo != null) {
						if (!addApp(appinfo)) {
							count++;
						}
					}
				}
				if (count > 0)
					saveToCache();
				break;
			}

			default:
				break;

			}
		}

	}

	@Override
	protected boolean isPermitListTag(REQUEST_TAG tag) {
		return tag == REQUEST_TAG.REQUEST_PADS || tag == REQUEST_TAG.REQUEST_PROOTDIRS
				|| tag == REQUEST_TAG.REQUEST_PDIRS;
	}

	/**
	 * Records the category of curId from the root listing before requesting the page;
	 * callDetailNetAPI reuses it.
	 */
	@Override
	protected void callListNetAPI(String curId, int page, int flag) {
		mCurCategory = getCategory(curId);
		DalnetiaServerAPI.getInstance().getNetPDirList(null, curId, mCurCategory, page, flag);
	}

	protected ApplicationBean toAppBean(FullAppBean fullAppBean) {
		ApplicationBean bean = new ApplicationBean();

		bean.setId(fullAppBean.getId());
		bean.setParentId(fullAppBean.getParentId());
		bean.setAppType(fullAppBean.getAppType());
		bean.setDefaultIconPath(fullAppBean.getDefaultIconPath());
		bean.setDescription(fullAppBean.getDescription());
		bean.setHashCode(fullAppBean.getHashCode());
		bean.setIconPath(fullAppBean.getIconPath());
		bean.setBigIconUrl(fullAppBean.getBigIconUrl());
		bean.setSmallIconUrl(fullAppBean.getSmallIconUrl());
		bean.setTitle(fullAppBean.getTitle());
		bean.setUrl(fullAppBean.getUrl());
		bean.setProviderAttribute(fullAppBean.getProviderAttribute());
		bean.setCategory(fullAppBean.getCategory());
		bean.setBigIconFullPath(fullAppBean.getBigIconFullPath());
		bean.setSmallIconFullPath(fullAppBean.getSmallIconFullPath());
		// The remark is parsed only when the stored text is non-empty; otherwise the bean keeps
		// its default remark.
		if (false == TextUtils.isEmpty(fullAppBean.getRemark())) {
			ManagerJsonHelper helper = new ManagerJsonHelper();
			bean.setApplicationRemark(helper.parseRemarkBean(fullAppBean.getRemark()));
		}

		return bean;
	}

	/**
	 * Root replies go to the base class; a sub-directory reply replaces jsonSubShowArray unless it
	 * is null; other tags leave both listings unchanged.
	 */
	@Override
	protected void updateJsonShowList(JSONArray jsonShowArray, int tag) {
		if (tag == REQUEST_TAG.REQUEST_PROOTDIRS.ordinal()) {
			super.updateJsonShowList(jsonShowArray, tag);
		} else if (tag == REQUEST_TAG.REQUEST_PDIRS.ordinal()) {
			if (jsonShowArray != null) {
				this.jsonSubShowArray = jsonShowArray;
			}
		}
	}

	public void sendStatisticData(PortalOperationBean bean) {
		DalnetiaServerAPI.getInstance().sendStatisticData(bean);

	}

	/**
	 * Returns true at once when root apps are already in memory. Otherwise it parses the stored
	 * text as an object whose "app" array becomes jsonArrayFromCache, then loads each record's app
	 * from the database, plus up to limitCache sub apps per parent into mSubAppMap. Any exception
	 * is printed and the partly loaded state is kept; the result is whether any root app was
	 * loaded.
	 */
	@Override
	public boolean getAppsFromLocal() {
		if (appArrayList.size() > 0)
			return true;

		String valueName = cache.readText();
		if (valueName == null || valueName.length() == 0) {
			return false;
		}

		try {
			JSONObject myJsonObject = JSONObject.fromObject(valueName);
			jsonArrayFromCache = myJsonObject.getJSONArray("app");
			// Declared outside the loop, so a record without an id files its sub entries under the
			// previous record's id, or under "" for the first record.
			String parentId = "";
			for (int i = 0; i < jsonArrayFromCache.size(); i++) {
				JSONObject jsb = jsonArrayFromCache.getJSONObject(i);

				String id = "";
				if (jsb.has("id")) {
					parentId = id = jsb.getString("id");
					ApplicationBean appbean = getAppInfoFromDB(id);
					if (appbean != null) {
						appArrayList.add(appbean);
					}
				}
				if (jsb.has("sub")) {
					JSONArray jsbSub = jsb.getJSONArray("sub");
					for (int j = 0; j < jsbSub.size(); j++) {
						JSONObject o = jsbSub.getJSONObject(j);
						PlazaAppBean pAppBean = (PlazaAppBean) mSubAppMap.get(parentId);
						if (pAppBean == null) {
							pAppBean = new PlazaAppBean();
							mSubAppMap.put(parentId, pAppBean);
						}
						if (pAppBean.appArray.size() < limitCache) {
							if (o.has("id")) {
								ApplicationBean appbean = getAppInfoFromDB(o.getString("id"));
								if (appbean != null)
									pAppBean.appArray.add(appbean);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appArrayList.size() > 0;
	}

}
