/*
 * Keeps the ad entries as a singleton on top of AppManager: a list of ADAppBean objects for
 * display, paired with the inherited jsonArrayFromCache of id/hashCode records that is persisted
 * to the ad.data text file. Beans are rebuilt from the shared FullAppBean DAO, either from the ids
 * in the cached file (getAppsFromLocal) or from the ids of the last list response (updateShowList,
 * run once detail rows have been written to the DAO). addApp and delApp edit both collections
 * together, and saveToDB writes the beans back to the DAO.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.ADAppBean;
import dalnetia.fulive.manager.bean.FullAppBean;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ADManager extends AppManager {

	private static ADManager adManager = null;
	private static final String FILE_NAME = "/ad.data";
	
	private ArrayList adArrayList = null;

	/**
	 * Synchronized so only one instance is built; the path matters only on the first call, since
	 * later calls return the existing instance with its original TextFileStore.
	 */
	public static synchronized ADManager getInstance(String path) {
		if(adManager==null) {
			adManager = new ADManager();
			adManager.setCache(new TextFileStore(path, FILE_NAME));
		}
		
		return adManager;
	}
	
	/**
	 * Skips the app when any held bean has the same id; isIn stays true only when no id matched.
	 * Otherwise an {id, hashCode} record goes into the cache array and the bean into the list, so
	 * a later saveToCache persists it.
	 */
	public void addApp(ADAppBean app) {
		boolean isIn = true;
		for(int i=0; i<adArrayList.size(); i++) {
			if(app.getId().equals(((ADAppBean)adArrayList.get(i)).getId())) {
				isIn = false;
				break;
			}
		}
		if(isIn) {
			JSONObject obj = new JSONObject();
			obj.put("id", app.getId());
			obj.put("hashCode", app.getHashCode());
			jsonArrayFromCache.add(obj);
			adArrayList.add(app);
		}
	}
	
	@Override
	protected String analyzeId(JSONArray jsonArray) {
		// Missing ids come back wrapped as a JSON array tagged with type ad, e.g.
		// [{"ids":"7,9","type":"ad"}], or as an empty string when none are missing.
		return super.analyzeIdEx(jsonArray, "ad");
	}

	@Override
	protected void callDetailNetAPI(String ids) {
		DalnetiaServerAPI.getInstance().getNetADDetail(null, ids);
	}

	@Override
	protected void callListNetAPI(String type, int start, int limit) {
		DalnetiaServerAPI.getInstance().getNetADList(null, start, limit);
	}

	/**
	 * Removes only the first matching bean and the first matching cache record; cache records
	 * without an id key are skipped, and an unknown id changes nothing.
	 */
	@Override
	public void delApp(String id) {
		for(int i=0; i<adArrayList.size(); i++) {
			if(id.equals(((ADAppBean)adArrayList.get(i)).getId())) {
				adArrayList.remove(i);
				break;
			}
		}
		JSONObject jsonObject;
		for(int i=0; i<jsonArrayFromCache.size(); i++) {
			jsonObject = (JSONObject) jsonArrayFromCache.get(i);
			if(jsonObject.has("id")) {
				if(id.equals(jsonObject.getString("id"))) {
					jsonArrayFromCache.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * A null result means the DAO has no row for the id, and callers drop such entries.
	 */
	protected ADAppBean getAppInfoFromDB(String id) {
		FullAppBean floder = fullAppDao.queryById(id);
		if(floder == null) return null;
		return toADAppBean(floder);
	}
	
	public ArrayList getAppList() {
		return adArrayList;
	}

	@Override
	public boolean getAppsFromLocal() {
		// An already filled list short-circuits the file read, so repeated calls do not reload.
		if(adArrayList.size()>0) return true;
		String adsStr =cache.readText();
		try {
			// A parse failure or a missing app key ends in the catch below, leaving the list and
			// jsonArrayFromCache as they were.
			JSONObject jsonObject = JSONObject.fromObject(adsStr);
			jsonArrayFromCache = jsonObject.getJSONArray("app");
			JSONObject adJsonObject;
			for(int i=0; i<jsonArrayFromCache.size(); i++) {
				adJsonObject = (JSONObject) jsonArrayFromCache.get(i);
				String id ="0";
				if(adJsonObject.has("id")) id = adJsonObject.getString("id");
				boolean isIn = true;
				for(int j=0; j<adArrayList.size(); j++) {
					if(((ADAppBean)adArrayList.get(j)).getId().equals(id)) {
						isIn = false;
						break;
					}
				}
				// Only ids not yet held and found in the DAO are added, keeping at most one bean
				// per id; records without an id are looked up as 0.
				if(isIn) {
					ADAppBean appInfoFromDB = this.getAppInfoFromDB(id);
					if (appInfoFromDB != null) {
						adArrayList.add(appInfoFromDB);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adArrayList.size()>0;
	}

	@Override
	protected REQUEST_TAG getListRequestTag(String type) {
		return REQUEST_TAG.REQUEST_ADS;
	}

	@Override
	public boolean isHaveApp(String id, String hashCode) {
		// Both id and hashCode must match, so a bean whose hashCode changed on the server counts
		// as missing and analyzeId asks for its details again.
		boolean isIn = false;
		for(int i=0; i<adArrayList.size(); i++) {
			if(id.equals(((ADAppBean)adArrayList.get(i)).getId())
					&& hashCode.equals(((ADAppBean)adArrayList.get(i)).getHashCode())) {
				isIn = true;
				break;
			}
		}
		
		return isIn;
	}

	@Override
	protected boolean isPermitDetialTag(REQUEST_TAG tag) {
		return tag == REQUEST_TAG.REQUEST_ADDETAIL;
	}

	@Override
	protected boolean isPermitListTag(REQUEST_TAG tag) {
		return tag == REQUEST_TAG.REQUEST_ADS;
	}

	/**
	 * Calls insert for every held bean, whether or not a DAO row with that id already exists.
	 */
	@Override
	protected void saveToDB() {
		FullAppBean full;
		ADAppBean ad;
		for(int i=0; i<adArrayList.size(); i++) {
			ad = (ADAppBean) adArrayList.get(i);
			full = new FullAppBean();
			full.setAppType(ad.getAppType());
			full.setDefaultIconPath(ad.getDefaultIconPath());
			full.setDescription(ad.getDescription());
			full.setHashCode(ad.getHashCode());
			full.setIconPath(ad.getIconPath());
			full.setBigIconUrl(ad.getBigIconUrl());
			full.setSmallIconUrl(ad.getSmallIconUrl());
			full.setId(ad.getId());
			full.setParentId(ad.getParentId());
			full.setTitle(ad.getTitle());
			full.setUrl(ad.getUrl());
			full.setSmallIconFullPath(ad.getSmallIconFullPath());
			full.setBigIconFullPath(ad.getBigIconFullPath());
			fullAppDao.insert(full);
		}
	}
	
	protected ADAppBean toADAppBean(FullAppBean floder) {
		ADAppBean ad = new ADAppBean();
		ad.setId(floder.getId());
		ad.setParentId(floder.getParentId());
		ad.setAppType(floder.getAppType());
		ad.setDefaultIconPath(floder.getDefaultIconPath());
		ad.setDescription(floder.getDescription());
		ad.setHashCode(floder.getHashCode());
		ad.setIconPath(floder.getIconPath());
		ad.setBigIconUrl(floder.getBigIconUrl());
		ad.setSmallIconUrl(floder.getSmallIconUrl());
		ad.setTitle(floder.getTitle());
		ad.setUrl(floder.getUrl());
		ad.setBigIconFullPath(floder.getBigIconFullPath());
		ad.setSmallIconFullPath(floder.getSmallIconFullPath());
		return ad;
	}

	protected ADManager() {
		adArrayList = new ArrayList();
	}

	@Override
	protected void updateShowList(JSONArray jsonArray, int requestTag) {
		// The jsonArray argument is not read: the list is rebuilt from jsonShowArray, the rows of
		// the last list response, after the detail rows were stored. Rows with no DAO entry are
		// dropped.
		adArrayList.clear();
		JSONObject jsonObject;
		for(int i=0; i<jsonShowArray.size(); i++) {
			jsonObject = (JSONObject) jsonShowArray.get(i);
			String id = "0";
			if(jsonObject.has("id")) id = jsonObject.getString("id");
			ADAppBean appInfoFromDB = this.getAppInfoFromDB(id);
			if(appInfoFromDB != null) {
				adArrayList.add(appInfoFromDB);
			}
		}
	}

}
