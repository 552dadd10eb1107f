/*
 * Base for managers that fetch an app list from the server, fill in missing details and cache the
 * result. getAppsFromNetwork checks the RequestThrottle for the subclass's list tag, registers a
 * reusable listener and has the subclass call the list API; messages posted to mHandler on the
 * main looper carry the tag ordinal in what and a JSON string in obj. setListNetJson stores the
 * rows in jsonShowArray and the cache file, collects ids that isHaveApp does not know and requests
 * their details; setAppDetailNetJson upserts those rows into the shared AppDao and lets the
 * subclass rebuild its list. The PageLoader is notified by the list step when no details are
 * needed, otherwise by the detail step.
 */
package dalnetia.fulive.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.AppDao;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.PageLoader;
import dalnetia.fulive.comm.support.TextFileStore;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.comm.network.HttpRequestTag.REQUEST_TAG;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.manager.bean.FullAppBean;
import dalnetia.fulive.ui.BrowserApp;

import java.io.IOException;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.http.Header;

public abstract class AppManager {
	
	private static final String TAG = "AppManager";

	// Define the max number of app and direction
	public static final int MAX_APP_NUM = 20;
	public static final int MAX_AD_PIC = 5;
	public static final int MAX_PLAZADIR_NUM = 10;

	// The key of the app list in the cache
	public static final String JSON_KEY = "app";
	
	protected static final AppDao fullAppDao = AppDao.getInstance(MyApplication.getInstance());
	
	/**
	 * Created on first use and reused, but registered again before each request.
	 */
	IESAPIListener mGetListListener = null;
	IESAPIListener mGetDetailListener = null;
	
	/**
	 * One listener per manager: a later request replaces the one stored by an earlier one.
	 */
	protected PageLoader mDataReadyListener = null;
	
	protected TextFileStore cache = null;
	/**
	 * Rows mirrored to the text cache under JSON_KEY; saveCacheWithJson overwrites it by index and
	 * trims it.
	 */
	public JSONArray jsonArrayFromCache = new JSONArray();
	

	public JSONArray jsonShowArray = new JSONArray();
	
	protected RequestThrottle timeManager = RequestThrottle.getInstance();
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(android.os.Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.what must be a REQUEST_TAG ordinal; an out-of-range value throws and ends in
				// showErr. A tag the subclass accepts for neither lists nor details is ignored.
				if(isPermitListTag(REQUEST_TAG.values()[msg.what])) {
					setListNetJson((String)msg.obj, msg.what, getDataReadyListener(msg.what));
				} else if(isPermitDetialTag(REQUEST_TAG.values()[msg.what])) {
					setAppDetailNetJson((String)msg.obj, msg.what, getDataReadyListener(msg.what));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showErr();
			}
		}
	};
	
	private void getAppDetailFromNet(String ids) {
		// Null or empty ids mean nothing is missing, so no detail request is sent.
		if(ids == null || ids.length() == 0) return;
		try {
			if(mGetDetailListener == null) {
				mGetDetailListener = new DetailResultListener(this);
			}
			ESAPIListenerManager.getInstance().register(mGetDetailListener);
			
			callDetailNetAPI(ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * send error Message
	 * @param tag the error code
	 * @param errorCode the error info
	 * @param requestTag the request the error belongs to
	 */
	final void sendErrorMessage(int tag,String errorCode, REQUEST_TAG requestTag) {
		// what carries the request tag ordinal so mHandler routes the error to the same parser as
		// a normal response; result is false, the tag argument fills errorCode and the errorCode
		// argument fills errorInfo.
		Message msg = new Message();
		msg.what = requestTag.ordinal();
		msg.obj = "{'result':'false','errorCode':'"+tag+"','errorInfo':'"+errorCode+"'}";
		mHandler.sendMessage(msg);
	}
	
	private void showErr() {
		if(BrowserApp.NATISENABLE) {
			BrowserApp.mAppContext.showErrorMessage(R.string.server_have_error);
		} else {
			AppUtil.showToast(BrowserApp.mAppContext, BrowserApp.mAppContext.getString(R.string.alt_network_unavailable), Toast.LENGTH_LONG);
		}
	}
	
	protected String analyzeId(JSONArray jsonArray) {
		String str = "";
		JSONObject jsonObject;
		for(int i=0; i<jsonArray.size(); i++) {
			jsonObject = (JSONObject) jsonArray.get(i);
			String hashCode = "";
			if(jsonObject.has("hashCode")) hashCode = jsonObject.getString("hashCode");
			String id = "";
			if(jsonObject.has("id")) id = jsonObject.getString("id");
			// Collects only ids whose id/hashCode pair the subclass does not hold, with missing
			// keys read as empty strings. Example: rows a/1 and b/2 with a/1 held give "b,".
			if(!isHaveApp(id, hashCode)) {
				str += id;
				str += ",";
			}
		}
		// Drops the trailing comma, so "a,b," becomes "a,b"; an empty result stays empty.
		if(str.length()>0) str = str.substring(0, str.length()-1);
		return str;
	}
	
	protected String analyzeIdEx(JSONArray jsonArray, String type) {
		String str = "";
		JSONObject jsonObject;
		for(int i=0; i<jsonArray.size(); i++) {
			jsonObject = (JSONObject) jsonArray.get(i);
			String hashCode = "";
			if(jsonObject.has("hashCode")) hashCode = jsonObject.getString("hashCode");
			String id = "";
			if(jsonObject.has("id")) id = jsonObject.getString("id");
			if(!isHaveApp(id, hashCode)) {
				str += id;
				str += ",";
			}
		}
		// Found ids are wrapped as [{"ids":"...","type":type}]; with none, the empty string is
		// returned so callers can test its length.
		if(str.length()>0) {
			str = str.substring(0, str.length()-1);
			JSONArray jsonArray2 = new JSONArray();
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("ids", str);
			jsonObject2.put("type", type);
			jsonArray2.add(jsonObject2);
			str = jsonArray2.toString();
		}
		return str;
	}
	
	protected void callDetailNetAPI(String ids) {}

	protected void callListNetAPI(String type, int requestPage, int pageSize) {}
	
	public void cancelDataReadyListener(){
		mDataReadyListener = null;
	}
	
	public abstract void delApp(String id);
	public abstract boolean getAppsFromLocal();
	
	public void getAppsFromNetwork(String type, int requestStart, int requestlimit, PageLoader mDataReadyListener) {
		// When tryRequest refuses, the listener gets code 5051 and no request is sent; otherwise
		// the tag is marked before the request goes out.
		if(timeManager.tryRequest(this.getListRequestTag(type))) {
			timeManager.markRequested(this.getListRequestTag(type));
			this.getAppsFromNetworkForce(type, requestStart, requestlimit, mDataReadyListener);
		} else {
			if(mDataReadyListener != null) {
				mDataReadyListener.loadPage(5051, "Time not out");
			}
		}
	}
	
	public void getAppsFromNetworkForce(String type, int requestStart, int requestlimit, PageLoader mDataReadyListener) {
		// Bypasses the throttle; the listener is stored first so later response handling can find
		// it.
		this.setDataReadyListener(type, mDataReadyListener);
		try {
			if(mGetListListener == null) {
				mGetListListener = new ListResultListener(this);
			}
			
			ESAPIListenerManager.getInstance().register(mGetListListener);
			
			callListNetAPI(type, requestStart, requestlimit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * requestTag is ignored; every response goes to the single stored listener.
	 */
	protected PageLoader getDataReadyListener(int requestTag) {
		return mDataReadyListener;
	}
	
	protected AppDao getFullAppDao() {
		return fullAppDao;
	}
	
	protected int getLimitCache(int requestTag) {
		// Caps cached rows: 20 for the three directory list tags, 10 for REQUEST_PROOTDIRS and 5
		// for every other tag.
		int limit = 5;
		if(requestTag == REQUEST_TAG.REQUEST_ROOTDIRS.ordinal() || requestTag == REQUEST_TAG.REQUEST_DIRS.ordinal()
				|| requestTag == REQUEST_TAG.REQUEST_PDIRS.ordinal()) {
			limit = MAX_APP_NUM;
			
		} else if(requestTag == REQUEST_TAG.REQUEST_PROOTDIRS.ordinal()) {
			limit = MAX_PLAZADIR_NUM;
		}
		return limit;
	}
	
	protected REQUEST_TAG getListRequestTag(String type) {
		return REQUEST_TAG.REQUEST_NONE;
	}
	
	public boolean isHaveApp(String id, String hashCode) {
		return false;
	}
	
	protected boolean isPermitDetialTag(REQUEST_TAG tag) {
		return false;
	}
	
	protected boolean isPermitListTag(REQUEST_TAG tag) {
		return false;
	}

	/**
	 * The cache file is written before the database; an IOException from it stops before saveToDB
	 * runs.
	 */
	public boolean saveApp() throws IOException {
		saveToCache();
		saveToDB();
		return true;
	}
	
	protected void saveCacheWithJson(JSONArray jsonArray, int start, int total, int limit, int requestTag) throws IOException {
		//Limit the number of cache 
		int limitNum = getLimitCache(requestTag);
		// Pages starting past the cap are not cached. Rows are copied to the same index, from
		// start up to the cap or the end of rows, then every cached entry from the stop index on
		// is removed. Example: start 0, cap 5, 8 rows, 7 cached: indices 0 to 4 are overwritten
		// and 5 and 6 removed, leaving 5.
		if(start<=limitNum) {
			int i=start;
			for(i=start; i<limitNum&&i<jsonArray.size(); i++) {
				//Copy the rows into the cache array
				if(i>=jsonArrayFromCache.size()) {
					jsonArrayFromCache.add(jsonArray.get(i));
				} else {
					jsonArrayFromCache.set(i, jsonArray.get(i));
				}
			}
			//Drop the remaining cached entries
			while(i<jsonArrayFromCache.size()) {
				jsonArrayFromCache.remove(i);
			}
			saveToCache();
		}
	}

	/**
	 * Uses JSON_KEY, the same app key getAppsFromLocal reads back; setCache must have been called
	 * first.
	 */
	public void saveToCache() throws IOException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(JSON_KEY, jsonArrayFromCache);
		cache.writeText(jsonObject.toString());
	}
	
	protected abstract void saveToDB();
	
	protected void setAppDetailNetJson(String json, int requestTag, PageLoader mDataReadyListener) {
		try {
			JSONObject jsonObject = JSONObject.fromObject(json);
			// A failed result shows an error and clears the throttle mark only when both error
			// keys are present.
			if (!jsonObject.getBoolean("result")) {
				if(jsonObject.has("errorCode")&&jsonObject.has("errorInfo")) {
					String errorInfo=jsonObject.getString("errorCode")+" "+jsonObject.getString("errorInfo");
					this.showErr();
					timeManager.clearTag(requestTag);
				}
			} else {
				JSONArray jsonArray = null;
				// returnObj may be the row array itself or an object holding it under rows; any
				// other shape leaves jsonArray null and skips storage.
				Object object = jsonObject.get("returnObj");
				if(object instanceof JSONArray) {
					jsonArray = jsonObject.getJSONArray("returnObj");
				} else if(object instanceof JSONObject) {
					jsonArray = jsonObject.getJSONObject("returnObj")
						.getJSONArray("rows");
				}
				if(jsonArray != null) {
					FullAppBean full;
					for(int i=0; i<jsonArray.size(); i++) {
						full = new FullAppBean();
						full.setJsonInit(jsonArray.getJSONObject(i));
						
						// Upsert by id: unknown ids are inserted, known ones updated.
						if(fullAppDao.queryById(full.getId()) == null) {
							fullAppDao.insert(full);
						} else {
							fullAppDao.update(full.getId(), full);
						}
					}
					
					this.updateShowList(jsonArray, requestTag);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			BrowserApp.mAppContext.showErrorMessage(ex.toString());
		} catch (IOException e) {
			e.printStackTrace();
			BrowserApp.mAppContext.showErrorMessage(e.toString());
		}
		
		// The listener receives code 0 even after a failed result or a caught exception.
		if(mDataReadyListener != null) {
			mDataReadyListener.loadPage(0, null);
		}
	}
	
	protected void setCache(TextFileStore cache) {
		this.cache = cache;
	}

	protected void setDataReadyListener(String type, PageLoader mDataReadyListener) {
		this.mDataReadyListener = mDataReadyListener;
	}
	
	protected void updateShowList(JSONArray jsonArray, int requestTag) throws IOException {}
	
	protected void setListNetJson(String json, int requestTag, PageLoader mDataReadyListener) {
		// Cleared when a detail request will notify later or when nothing should be notified.
		boolean callbackOn = true;
		try {
			JSONObject jsonObject= JSONObject.fromObject(json);
			if (!jsonObject.getBoolean("result")) {

				if(jsonObject.has("errorCode")&&jsonObject.has("errorInfo")) {
					this.showErr();
					timeManager.clearTag(requestTag);
				}
			} else {
				jsonObject = jsonObject.getJSONObject("returnObj");
				int limit = jsonObject.getInt("limit");
				// A limit of 0 ends the request without storing anything or notifying the
				// listener.
				if(limit == 0) {
					callbackOn = false;
				} else {
					int start = jsonObject.getInt("start");
					int total = jsonObject.getInt("total");
					
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					
					if(jsonArray != null) {
						// When ids are missing, the detail request takes over notification, which
						// setAppDetailNetJson sends once the details are stored.
						String ids = analyzeId(jsonArray);
						this.updateJsonShowList(jsonArray, requestTag);
						this.saveCacheWithJson(jsonArray, start, total, limit, requestTag);
						if(ids.length()>0) {
							this.getAppDetailFromNet(ids);
							callbackOn = false;
						}
						
					} else {
						callbackOn = false;
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			BrowserApp.mAppContext.showErrorMessage(ex.toString());
		} catch (IOException e) {
			e.printStackTrace();
			BrowserApp.mAppContext.showErrorMessage(e.toString());
		}
		
		if(mDataReadyListener != null && callbackOn) {
			mDataReadyListener.loadPage(0, null);
		}
	}
	
	protected void updateJsonShowList(JSONArray jsonArray, int requestTag) {
		// The show array becomes the response array object itself; once the field is null it is
		// never set again here.
		if(jsonShowArray != null) {
			jsonShowArray = jsonArray;
		}
	}
}
