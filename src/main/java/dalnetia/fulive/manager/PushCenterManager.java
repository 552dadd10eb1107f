/*
 * Keeps push messages in a PushDataStore and mirrors them in an in-memory list for lookup by id.
 * Adds and deletes write straight to the store and update the list, so saveToDB has nothing to do.
 * getAppsFromLocal replaces the list with everything the store holds.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.comm.support.PushDataStore;
import dalnetia.fulive.manager.bean.BaiduPushDataBean;

import java.util.ArrayList;
import java.util.List;

public class PushCenterManager extends AppManager {

	/**
	 * Single instance, created lazily without synchronization.
	 */
	private static PushCenterManager favoritesManager = null;

	/**
	 * Created when the class loads, using the application instance.
	 */
	protected static PushDataStore baiduPushDataDao = PushDataStore.getInstance(MyApplication.getInstance());
	private List baiduPushDataBeans = new ArrayList();

	private PushCenterManager() {
		super();
	}

	public static PushCenterManager getInstance() {

		if (null == favoritesManager) {
			favoritesManager = new PushCenterManager();
		}
		return favoritesManager;
	}

	@Override
	protected void saveToDB() {

	}

	public void addApp(BaiduPushDataBean selectApp) {
		baiduPushDataDao.insertPushData(selectApp);

		baiduPushDataBeans.add(selectApp);
	}

	/**
	 * Removes the first matching entry from the list, then deletes the id from the store whether
	 * or not it was in the list.
	 */
	public void delApp(long id) {
		for (int i = 0; i < baiduPushDataBeans.size(); i++) {
			if (id == (((BaiduPushDataBean) baiduPushDataBeans.get(i)).getId())) {
				baiduPushDataBeans.remove(i);
				break;
			}
		}

		baiduPushDataDao.deleteById(id);
	}

	/**
	 * Same as delApp(long), but matches against the string form of each entry's numeric id.
	 */
	@Override
	public void delApp(String appId) {
		for (int i = 0; i < baiduPushDataBeans.size(); i++) {
			if (appId.equals(String.valueOf((((BaiduPushDataBean) baiduPushDataBeans.get(i)).getId())))) {
				baiduPushDataBeans.remove(i);
				break;
			}
		}

		baiduPushDataDao.deleteById(appId);
	}

	public boolean getAppsFromLocal() {

			baiduPushDataBeans = baiduPushDataDao.queryAll();
		
		return (baiduPushDataBeans.size() > 0);
	}
	
	public BaiduPushDataBean getBaiduPushDataBean(String appId) {
		for (int i = 0; i < baiduPushDataBeans.size(); i++) {
			if (appId.equals(String.valueOf((((BaiduPushDataBean) baiduPushDataBeans.get(i)).getId())))) {
				return (BaiduPushDataBean) baiduPushDataBeans.get(i);
			}
		}

		return null;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this manager.
	 */
	public List getBaiduPushDataList() {
		return baiduPushDataBeans;
	}
}
