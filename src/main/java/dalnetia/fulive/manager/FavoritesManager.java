/*
 * Keeps a user's favorites for one live id as FavoriteBean objects alongside the inherited
 * jsonArrayFromCache. Each favorite is stored there as a flat JSON object with id, title, url,
 * iconPath and defaultIcon. addApp and delApp change both forms together, getAppsFromLocal
 * rebuilds the beans from the text store, and saveApp writes the array back; saveToDB writes
 * nothing to the database.
 */
package dalnetia.fulive.manager;

import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.manager.bean.FavoriteBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class FavoritesManager extends AppManager {
	private List favorites = new ArrayList();

	private static FavoritesManager favoritesManager = null;

	private static final String FILE_NAME = "/favorite.data";

	private FavoritesManager() {
	}

	/**
	 * Only the first liveId binds the store of the shared instance.
	 */
	public static synchronized FavoritesManager getInstance(String liveId) {
		if (favoritesManager == null) {
			favoritesManager = new FavoritesManager();

			favoritesManager.setCache(new TextFileStore(liveId, FILE_NAME));
		}
		return favoritesManager;
	}

	/**
	 * Returns false and changes nothing when a favorite with the same id is already held;
	 * otherwise appends to both the JSON array and the list and returns true.
	 */
	public boolean addApp(FavoriteBean bean) {
		boolean canAdd = true;
		for (int i = 0; i < favorites.size(); i++) {
			FavoriteBean fBean = (FavoriteBean) favorites.get(i);
			if (bean.getId().equals(fBean.getId())) {
				canAdd = false;
				break;
			}
		}
		if (canAdd) {
			JSONObject object = new JSONObject();
			object.put("id", bean.getId());
			object.put("title", bean.getTitle());
			object.put("url", bean.getUrl());
			object.put("iconPath", bean.getIconPath());
			object.put("defaultIcon", bean.getDefaultIcon());
			jsonArrayFromCache.add(object);
			favorites.add(bean);
		}
		return canAdd;
	}

	/**
	 * Removes the first match by id from the list and from the top-level JSON array.
	 */
	@Override
	public void delApp(String appId) {

		for (int i = 0; i < favorites.size(); i++) {
			FavoriteBean bean = (FavoriteBean) favorites.get(i);
			if (appId.equals(bean.getId())) {
				favorites.remove(i);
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

	@Override
	protected void saveToDB() {
		// nothing to do
	}

	/**
	 * Returns true at once when favorites are already loaded, and false for a missing or empty
	 * store. Fields absent from a cached object leave the bean's default. A parse failure is
	 * printed, and any beans added before it remain.
	 */
	@Override
	public boolean getAppsFromLocal() {
		if (favorites.size() > 0)
			return true;
		String _json = cache.readText();
		if (_json == null || _json.length() == 0)
			return false;
		try {
			JSONObject jsonObj = JSONObject.fromObject(_json);
			jsonArrayFromCache = jsonObj.getJSONArray("app");

			for (int i = 0; i < jsonArrayFromCache.size(); i++) {
				JSONObject json = (JSONObject) jsonArrayFromCache.get(i);
				FavoriteBean bean = new FavoriteBean();
				if (json.has("id")) {
					bean.setId(json.getString("id"));
				}
				if (json.has("title")) {
					bean.setTitle(json.getString("title"));
				}
				if (json.has("url")) {
					bean.setUrl(json.getString("url"));
				}
				if (json.has("defaultIcon")) {
					bean.setDefaultIcon(json.getString("defaultIcon"));
				}
				if (json.has("iconPath")) {
					bean.setIconPath(json.getString("iconPath"));
				}
				favorites.add(bean);
			}
		} catch (Exception jsonException) {
			jsonException.printStackTrace();
		}
		return favorites.size() > 0;
	}

	/**
	 * Returns the live list itself, so changes made by the caller alter this manager's state.
	 */
	public List getFavoriteList() {
		return favorites;
	}
	
	public FavoriteBean getFavorite(String appId){
		for(int i = 0; i <favorites.size(); i++){
			FavoriteBean bean = (FavoriteBean) favorites.get(i);
			if(appId.equals(bean.getId())){
				return bean;
			}
		}
		return null;
	}

	/**
	 * Writes the JSON array through saveToCache and reports true whenever that write returns
	 * normally.
	 */
	@Override
	public boolean saveApp() throws IOException {
		saveToCache();
		return true;
	}
}
