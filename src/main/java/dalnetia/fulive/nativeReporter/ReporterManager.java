/*
 * Links UI screens, a local article store (ReporterDao) and network calls (ReporterApi). Each
 * request method stores the caller's ResultCallback in a slot chosen by request tag and fires a
 * request. onNetResult later parses the reply by tag, updates the store, hands a ReportListState
 * to that callback and clears the slot. Some requests first answer from the store with finished
 * set, so one callback can be called twice. newsByOwner keeps per-owner lists of news ids for
 * paging lists without the server. init(db) must run before any request, since it creates the
 * requester, that map and the callback array.
 */
package dalnetia.fulive.nativeReporter;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cache.store.CacheStore;

import dalnetia.fulive.AppConstants;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.nativeReporter.model.BillBoard;
import dalnetia.fulive.nativeReporter.model.ReportComment;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;
import dalnetia.fulive.nativeReporter.model.ReportUser;
import dalnetia.fulive.ui.BrowserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class ReporterManager {

	// 单例
	private static ReporterManager instance;

	// net回调
	private ResultCallback[] callbacks = null;

	// tag在枚举中对应的起始值
	private final int tagBase = HttpRequestTag.REQUEST_TAG.REQUEST_NATIVEREPORT_BEGIN
			.ordinal();

	// 保存发布的文章内容到本地
	private ReporterDao newsStore = null;
	private ReporterApi requester = null;
	/**
	 * Maps an owner id, or "mainpage" when the owner is null, to an ArrayList of news id strings.
	 * addToOwner appends to it, clearOwner empties it and removeFromOwner drops ids. It is null
	 * until init runs.
	 */
	private Map newsByOwner = null;

	/**
	 * Id last passed to requestNewsById. parseNewsArray uses it when a GETNEWSBYID reply comes
	 * back empty, then sets it back to null.
	 */
	private String pendingNewsId = null;

	/**
	 * Only the store exists after construction; requester, newsByOwner and callbacks stay null
	 * until init(db), so init must come before any request or callback lookup.
	 */
	protected ReporterManager() {
		newsStore = new ReporterDao();
	}

	// 获得tag对应的枚举值的索引
	private int tagIndex(HttpRequestTag.REQUEST_TAG tag) {
		// A tag whose ordinal is tagBase + 3 maps to slot 3, so only tags from
		// REQUEST_NATIVEREPORT_BEGIN up to, but not including, REQUEST_NATIVEREPORT_END fit the
		// array that init builds.
		return tag.ordinal() - tagBase;
	}

	public static synchronized ReporterManager getInstance() {
		if (instance == null) {
			instance = new ReporterManager();
		}
		return instance;
	}

	// Load news from local cache, return the ids of the cached news
	private ArrayList loadCachedNewsIds(HttpRequestTag.REQUEST_TAG tag,
			String ownerId, int maxCount, String refNewsTime) {
		// Reads up to maxCount stored articles for the owner and attaches each one's stored
		// comments. If any exist and a callback is registered for the tag, it delivers them at
		// once with finished set. The slot is not cleared here, so the same callback also gets the
		// later network reply.
		ReportListState result = new ReportListState();
		result.items = newsStore.queryArticles(ownerId, maxCount, refNewsTime);
		ResultCallback cb = getCallback(tag);
		ArrayList cachedNewsIds = new ArrayList();
		for (int i = 0; i < result.items.size(); ++i){
			ReportItem item = (ReportItem) result.items.get(i);
			item.setComments(newsStore.queryComments(item.getServerId()));
			cachedNewsIds.add(((ReportItem)result.items.get(i)).getServerId());
		}
		if ((cb != null) && (!cachedNewsIds.isEmpty())) {
			result.finished = true;
			cb.onResult(true, result);
		}
		return cachedNewsIds;
	}

	/**
	 * Returns null, not an empty list, when the reply has no "ids" key; addToOwner treats null and
	 * empty alike.
	 */
	private ArrayList parseIds(JSONObject returnObj) {
		ArrayList result = null;
		if (returnObj.has("ids")) {
			JSONArray ids = returnObj.getJSONArray("ids");
			result = new ArrayList();
			for (int i = 0; i < ids.size(); ++i) {
				String id = ids.get(i).toString();
				result.add(id);
			}
		}
		return result;
	}

	// 赞/收藏/删除处理
	private void handleActionResult(HttpRequestTag.REQUEST_TAG tag,
			ReportListState result, JSONObject returnObj) {
		// The reply's message travels back in result.url and its newsId in result.errorMessage, so
		// callers read them from those fields.
		if (returnObj.has("message")) {
			result.url = returnObj.getString("message");
		}
		if (returnObj.has("newsId")) {
			result.errorMessage = returnObj.getString("newsId");
		}
		// Without a status, result.loading is left as it was and the store is not touched.
		if (!returnObj.has("status")) {
			return;
		}
		// Only the exact string "success" counts. On success a deleted article is removed locally,
		// a praised one has its stored praise count raised by one, and result.loading becomes true
		// as the action's success signal.
		boolean success = returnObj.getString("status").equals("success");
		if (success) {
			switch (tag) {
			case DELREPORTER:
				newsStore.deleteArticle(result.errorMessage);
				break;
			case PRAISENEWS:
				ReportItem item = newsStore
						.queryArticle(result.errorMessage);
				// queryArticle returns an item even when the article is not stored; an empty
				// server id marks that case, and then there is nothing to update.
				if (item.isServerIdEmpty()) {
					break;
				}
				item.setPraiseCount(item.getPraiseCount() + 1);
				newsStore.saveArticle(item.toContentValues());
			default:
				break;
			}
			result.loading = true;
		} else {
			result.loading = false;
		}
	}

	// 设置回调
	private void setCallback(HttpRequestTag.REQUEST_TAG tag, ResultCallback cb) {
		int index = tagIndex(tag);
		// Overwrites any callback already waiting on this tag, so with two overlapping requests of
		// the same kind only the later caller is answered.
		callbacks[index] = cb;
	}

	private void removeFromOwner(String ownerId, ArrayList failedList) {
		if ((failedList == null) || (failedList.isEmpty())) {
			return;
		}
		String key = (ownerId == null) ? "mainpage" : ownerId;
		ArrayList list = (ArrayList) newsByOwner.get(key);
		if (list != null) {
			list.removeAll(failedList);
		}
	}

	/**
	 * Writes each listed article's comments to the store through evictComments. A null list, which
	 * parseNewsListField returns when there is no "newsLists" key, is ignored.
	 */
	private void removeNewsFromCache(ArrayList newsList) {
		if (newsList == null) {
			return;
		}
		for (int i = 0; i < newsList.size(); ++i) {
			ReportItem news = (ReportItem) newsList.get(i);
			ArrayList comments = news.getComments();
			evictComments(comments);
		}
	}

	// 解析新闻数组并保存到本地
	private void parseNewsArray(JSONArray jsonArr, ReportListState result,
			HttpRequestTag.REQUEST_TAG netTag) {
		// Each entry with a newsId is merged into whatever the store already holds for that id,
		// saved back and returned; entries without a newsId are skipped.
		result.items = new ArrayList();
		for (int i = 0; i < jsonArr.size(); ++i) {
			JSONObject json = jsonArr.getJSONObject(i);
			if (json.has("newsId")) {
				ReportItem article = newsStore
						.queryArticle(json.get("newsId").toString());
				article.readJson(json);
				newsStore.saveArticle(article.toContentValues());
				result.items.add(article);
			}
		}
		// When a GETNEWSBYID reply holds no entries, the article last asked for by requestNewsById
		// is deleted from the store and its id is reported in result.history.
		if ((netTag == HttpRequestTag.REQUEST_TAG.GETNEWSBYID)
				&& (jsonArr.size() == 0) && (pendingNewsId != null)) {
			newsStore.deleteArticle(pendingNewsId);
			result.history = new ArrayList();
			result.history.add(pendingNewsId);
			pendingNewsId = null;
		}
	}

	// 解析新闻列表
	private void parseNewsList(JSONObject returnJson, ReportListState result) {
		// Replies without ownerId file their ids under "mainpage". Reporter stats land in reused
		// fields: newsCount goes to offset, billBoardCount to pageSize, accuGold to totalCount and
		// exchangeGoldCount to totalPages.
		String ownerID = "mainpage";
		if (returnJson.has("ownerId")) {
			ownerID = returnJson.getString("ownerId");
			JSONObject subJson = null;
			if (returnJson.has("reporterInfo")) {
				subJson = returnJson.getJSONObject("reporterInfo");
				if ((subJson != null) && (!subJson.isNullObject())) {
					if (subJson.has("newsCount")) {
						result.offset = CommonUtils.parseIntOrZero(subJson
								.getString("newsCount"));
					}
					if (subJson.has("billBoardCount")) {
						result.pageSize = CommonUtils
								.parseIntOrZero(subJson
										.getString("billBoardCount"));
					}
					if (subJson.has("accuGold")) {
						result.totalCount = CommonUtils.parseIntOrZero(subJson
								.getString("accuGold"));
					}
					if (subJson.has("exchangeGoldCount")) {
						result.totalPages = CommonUtils.parseIntOrZero(subJson
								.getString("exchangeGoldCount"));
					}
				}
			}
		}
		// The returned ids are appended to the owner's list, which the non-server path of
		// loadNewsList later pages through.
		ArrayList ids = parseIds(returnJson);
		addToOwner(ownerID, ids);
		result.items = parseNewsListField(returnJson);
		removeNewsFromCache(result.items);
	}

	private boolean isSuccess(int localCode, String response,
			HttpRequestTag.REQUEST_TAG tag, JSONObject returnObj) {
		// Requires both the transport check in AppUtil.isOkResponse and a boolean "result" of true
		// in the body; a missing "result" key counts as failure.
		boolean success = false;
		if (returnObj == null) {
			return false;
		}
		boolean result = false;
		if (returnObj.has("result")) {
			result = returnObj.getBoolean("result");
		}
		success = ((AppUtil.isOkResponse(localCode, response, tag)) && (result));
		return success;
	}

	private ResultCallback getCallback(HttpRequestTag.REQUEST_TAG tag) {
		// Returns null when nothing is registered for the tag; callers check for null before using
		// it.
		int index = tagIndex(tag);
		return callbacks[index];
	}

	private ArrayList parseNewsListField(JSONObject returnJson) {
		// Builds fresh items from "newsLists" rather than merging into stored ones as
		// parseNewsArray does, and saves each one; returns null when the key is absent.
		ArrayList articles = null;
		if (returnJson.has("newsLists")) {
			articles = new ArrayList();
			JSONArray json = returnJson.getJSONArray("newsLists");
			for (int i = 0; i < json.size(); i++) {
				ReportItem item = new ReportItem();
				JSONObject subJson = json.getJSONObject(i);
				item.readJson(subJson);
				newsStore.saveArticle(item.toContentValues());
				articles.add(item);
			}
		}
		return articles;
	}

	private void addToOwner(String ownerId, ArrayList refIds) {
		if ((refIds == null) || (refIds.isEmpty())) {
			return;
		}
		// The first batch for an owner is stored as the list itself and later batches are
		// appended, so ids repeated across replies appear more than once.
		ownerId = (ownerId == null) ? "mainpage" : ownerId;
		ArrayList existed = (ArrayList) newsByOwner.get(ownerId);
		if (existed != null) {
			existed.addAll(refIds);
		} else {
			newsByOwner.put(ownerId, refIds);
		}
	}

	/**
	 * Saves each comment in the list to the store; a null list is ignored.
	 */
	private void evictComments(ArrayList comments) {
		if (comments == null) {
			return;
		}
		for (int i = 0; i < comments.size(); ++i) {
			ReportComment comment = (ReportComment) comments.get(i);
			newsStore.saveComment(comment.toContentValues());
		}
	}

	// 获得公告栏
	private void parseBillboard(JSONObject returnJson, ReportListState result) {
		// Billboard data also uses reused fields: total goes to offset, start to pageNo and the
		// parsed BillBoard rows to selected.
		if (returnJson.has("total")) {
			result.offset = returnJson.getInt("total");
		}
		if (returnJson.has("start")) {
			result.pageNo = returnJson.getInt("start");
		}
		if (returnJson.has("rows")) {
			result.selected = new ArrayList();
			JSONArray json = returnJson.getJSONArray("rows");
			for (int i = 0; i < json.size(); i++) {
				BillBoard billBoard = new BillBoard();
				JSONObject subJson = json.getJSONObject(i);
				billBoard.readJson(subJson);
				result.selected.add(billBoard);
			}
		}
	}

	// 获得评论列表
	private void parseComments(JSONObject returnJson, ReportListState result) {
		// Comments arrive in result.deleted and the total count in result.errorCode, so readers
		// must look there.
		if (returnJson.has("commentsList")) {
			JSONArray json = returnJson.getJSONArray("commentsList");
			result.deleted = new ArrayList();
			for (int i = 0; i < json.size(); i++) {
				JSONObject subJson = json.getJSONObject(i);
				ReportComment comment = new ReportComment();
				comment.readJson(subJson);
				result.deleted.add(comment);
			}
		}
		if (returnJson.has("count")) {
			result.errorCode = returnJson.getInt("count");
		}
	}

	private void clearOwner(String ownerId) {
		// Empties the list in place rather than removing the key, so the next addToOwner appends
		// to the same list.
		String key = (ownerId == null) ? "mainpage" : ownerId;
		ArrayList existed = (ArrayList) newsByOwner.get(key);
		if (existed != null) {
			existed.clear();
		}
	}

	private ArrayList getOwnerList(String ownerId) {
		String key = (ownerId == null) ? "mainpage" : ownerId;
		return (ArrayList) newsByOwner.get(key);
	}

	public String getShareUrl(String serverId) {
		// The server id is appended to the query string as is, with no escaping.
		return "http://reporter.example:8080/reporter-web/fu-reporter/jsp/reporter-inside-share.jsp?newsId="
				+ serverId;
	}

	// 获得公告栏
	public void requestBillboard(int startIndex, int rows, ResultCallback cb) {
		setCallback(HttpRequestTag.REQUEST_TAG.GETBILLBOARD, cb);
		requester.getBillBoard(startIndex, rows);
	}

	public void onNetResult(int localCode, String response,
			HttpRequestTag.REQUEST_TAG tag) {
		boolean success = false;
		ResultCallback cb = getCallback(tag);
		ReportListState result = new ReportListState();
		result.requestTag = tag;

		result.hasMore = false;
		// A CODE_PLAIN_RESPONSE reply is not parsed; its body goes straight to result.url and
		// counts as success.
		if (localCode == AppConstants.CODE_PLAIN_RESPONSE) {
			result.url = response;
			success = true;
		} else {
			JSONObject jsonResponse = null;
			boolean parsed = true;
			try {
				jsonResponse = JSONObject.fromObject(response);
			} catch (JSONException e) {
				parsed = false;
			}
			// Unparsable JSON leaves success false. This is the only path in this method that
			// reports false to the callback.
			if (!parsed) {
				// 响应无法解析，success保持false
			} else if (isSuccess(localCode, response, tag, jsonResponse)) {
				// An empty body counts as success and carries an empty result.
				if (response == null) {
					success = true;
				} else if (response.length() == 0) {
					success = true;
				} else {
					// 获得结果，其中result="true"表示操作成功，如果失败，errorCode标示具体失败的错误码
					JSONObject returnJson = null;// 根据result不同，解析不同的参数
					JSONArray returnObj = null;// 根据result不同，解析不同的参数
					// returnObj may be an object or an array, and only the matching variable is
					// set. The array form goes to GETNEWSBYID and SYSCACHENEWSLIST, the object
					// form to the other tags.
					if (jsonResponse.has("returnObj")) {
						Object returnOBJ = jsonResponse.get("returnObj");
						if (JSONObject.class.isInstance(returnOBJ))
							returnJson = (JSONObject) returnOBJ;
						else if (JSONArray.class.isInstance(returnOBJ))
							returnObj = (JSONArray) returnOBJ;
					}
					switch (tag) {
					case DELREPORTER:
					case COMMENTNEWS:
					case PRAISENEWS:
					case SHARENEWS:
					case COLLECTNEWS:
						handleActionResult(tag, result, returnJson);
						success = true;
						break;
					case GETNEWSBYID:
					case SYSCACHENEWSLIST:
						parseNewsArray(returnObj, result, tag);
						success = true;
						break;
					case GETBILLBOARD:
						parseBillboard(returnJson, result);
						success = true;
						break;
					case GETNEWSCOMMENTLIST:
						parseComments(returnJson, result);
						success = true;
						break;
					case GETNEWSLIST:
						// Only GETNEWSLIST sets hasMore; the no-cache variant parses the same way
						// but leaves it false.
						result.hasMore = true;
						parseNewsList(returnJson, result);
						success = true;
						break;
					case GETNEWSLISTBYNOCACHE:
						parseNewsList(returnJson, result);
						success = true;
						break;
					default:
						Log.e("ComArticleManager",
								"netBackProcess tag error: " + tag.toString());
						// Unknown tags still report success, with the error text in result.url.
						result.url = "netBackProcess tag error: "
								+ tag.toString();
						success = true;
						break;
					}
				}
			} else {
				// Server-reported failures also reach the callback as success, with text such as
				// "Local code: 500, errorCode: 12, errorInfo: bad" in result.url.
				String errorMsg = "Local code: " + localCode;

				if (jsonResponse != null) {

					if (jsonResponse.has("errorCode")) {
						errorMsg = errorMsg + ", errorCode: ";

						errorMsg = errorMsg
								+ jsonResponse.getString("errorCode");
					}

					if (jsonResponse.has("errorInfo")) {
						errorMsg = errorMsg + ", errorInfo: ";

						errorMsg = errorMsg
								+ jsonResponse.getString("errorInfo");
					}
				}

				result.url = errorMsg;
				success = true;
			}

		}
		if (cb != null) {
			cb.onResult(success, result);
			// Callbacks are one-shot: after the network reply the slot is cleared, so each new
			// request must register its callback again.
			setCallback(tag, null);
		}
	}

	public void init(SQLiteDatabase db) {
		// Gives the store its database and tables, then creates the requester, the owner map and
		// one callback slot per native-report tag. Calling it again discards the existing id lists
		// and callbacks.
		newsStore.setDatabase(db);
		newsStore.createTables();
		requester = new ReporterApi();
		newsByOwner = new HashMap();
		callbacks = new ResultCallback[(HttpRequestTag.REQUEST_TAG.REQUEST_NATIVEREPORT_END
				.ordinal() - tagBase)];
	}

	public void removeCallback(ResultCallback cb) {
		if (cb != null) {
			// Clears every slot holding this callback, so a closing screen gets no further
			// results; requests already sent are not cancelled here.
			for (int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] == cb) {
					callbacks[i] = null;
				}
			}
		}
	}

	// 评论列表
	public void requestComments(String tid, int pageno, int pagesize,
			ResultCallback cb) {
		setCallback(HttpRequestTag.REQUEST_TAG.GETNEWSCOMMENTLIST, cb);
		requester.getNewsCommentList(tid, pageno, pagesize);
	}

	// 获得首页新闻列表
	public void requestNewsList(String tid, int pagesize, boolean ifMainPage,
			ResultCallback cb) {
		// tid is passed on as refNewsTime with no owner, and ifMainPage selects the server path.
		loadNewsList(null, tid, pagesize, ifMainPage, cb);
	}

	// 赞
	public void praiseNews(String tid, ReportUser user,
			ReportUser replieduser, ResultCallback cb) {
		setCallback(HttpRequestTag.REQUEST_TAG.PRAISENEWS, cb);
		requester.praiseNews(tid, user, replieduser);
	}

	public void requestNewsById(String tid, ResultCallback cb) {
		setCallback(HttpRequestTag.REQUEST_TAG.GETNEWSBYID, cb);
		// A stored copy is delivered at once, with its comments, as finished. The slot stays
		// registered, so the server reply arrives as well.
		ReportItem item = newsStore.queryArticle(tid);
		if ((!item.isServerIdEmpty()) && (cb != null)) {
			ReportListState result = new ReportListState();
			result.items = new ArrayList();
			item.setComments(newsStore.queryComments(item.getServerId()));
			result.items.add(item);
			result.finished = true;
			cb.onResult(true, result);
		}
		requester.getNewsById(tid);
		// Recorded so that an empty reply lets parseNewsArray delete the stored copy.
		pendingNewsId = tid;
	}

	public void loadNewsList(String ownerId, String refNewsTime, int maxCount,
			boolean fromServer, ResultCallback cb) {
		if (fromServer) {
			// Server path: stored articles for the owner are shown first, and the owner's id list
			// is emptied so the reply's ids start it afresh. Then the first page is requested with
			// no time reference, so refNewsTime is not used.
			setCallback(HttpRequestTag.REQUEST_TAG.GETNEWSLIST, cb);
			loadCachedNewsIds(HttpRequestTag.REQUEST_TAG.GETNEWSLIST, ownerId,
					maxCount, null);
			clearOwner(ownerId);
			requester.getNewsList(null, ownerId, maxCount);
		} else {
			setCallback(HttpRequestTag.REQUEST_TAG.GETNEWSLISTBYNOCACHE, cb);
			ArrayList owns = getOwnerList(ownerId);
			// Example: maxCount 20 with 15 known ids gives reservedCount 5, so the first 5 ids are
			// served from the store. With 8 ids it is 12, more than are known, so 12 are requested
			// from the server. With 25 ids or none, the full 20 are requested.
			int reservedCount = maxCount;
			if (owns != null) {
				reservedCount -= owns.size();
			}
			if ((reservedCount > 0) && (owns != null)
					&& (reservedCount <= owns.size())) {
				List sublist = owns.subList(0, reservedCount);
				ArrayList validIds = new ArrayList();
				ArrayList failedIds = new ArrayList();
				// The store receives the first reservedCount ids and fills validIds and failedIds.
				// Valid ids are re-synced under SYSCACHENEWSLIST when syncCachedNewsList returns
				// true. Failed ids are fetched by id and dropped from the owner's list.
				newsStore.filterArticles(sublist, failedIds, validIds);
				if (requester.syncCachedNewsList(validIds)) {
					setCallback(HttpRequestTag.REQUEST_TAG.SYSCACHENEWSLIST, cb);
				}
				if (!failedIds.isEmpty()) {
					setCallback(HttpRequestTag.REQUEST_TAG.GETNEWSBYID, cb);
					requester.getNewsByIds(failedIds);
					removeFromOwner(ownerId, failedIds);
				}
			} else {
				requester.getNewsListByNoCache(refNewsTime, ownerId,
						(reservedCount > 0) ? reservedCount : maxCount);
			}
		}
	}

	// 删除新闻
	public void deleteReporter(String contentServerId, String name, String token,
			ResultCallback cb) {
		// Only contentServerId is sent; name and token are not used here.
		setCallback(HttpRequestTag.REQUEST_TAG.DELREPORTER, cb);
		requester.delReporter(contentServerId);
	}

	// 评论
	public void commentNews(String tid, boolean isPrivate,
			ReportUser uesr, ReportUser user_replied,
			ReportUser relatedUser, String content, ResultCallback cb) {
		setCallback(HttpRequestTag.REQUEST_TAG.COMMENTNEWS, cb);
		requester.commentNews(tid, isPrivate, uesr, user_replied,
				relatedUser, content);
	}

	public String getIndexUrl() {
		return "http://reporter.example:8080/reporter-web/fu-reporter/jsp/native-reporter-index.jsp";
	}

	public boolean isNewsCached(String tid) {
		ReportItem item = newsStore.queryArticle(tid);
		return (!item.isServerIdEmpty());
	}

	public String getShareJson() {
		JSONObject json = new JSONObject();
		// Share payload for the index page; type 5 is the same value ShareJsonBuilder uses for a
		// single article.
		json.put("description", "【来自富事汇】");
		json.put("imageUrl",
				"file://sdcard/Fulive/preInstall/Icons/add_ic_report_small.png");
		json.put("title", "富事汇");
		json.put("type", 5);
		json.put("url", getIndexUrl());
		return json.toString();
	}

	public String getNewsSummary(String contentServerId) {
		ReportItem item = newsStore.queryArticle(contentServerId);
		// Returns the author's user id, or an empty string when the article is not stored or has
		// no author.
		if ((item.isServerIdEmpty()) || (item.getAuthor() == null)) {
			return "";
		}
		return item.getAuthor().getUserId();
	}

	public void clearAll() {
		// Wipes the article tables and the shared CacheStore; the in-memory owner id lists and
		// callbacks are kept.
		newsStore.clearTables();
		CacheStore.getInstance(BrowserApp.mAppContext).clear();
	}

	public boolean hasCachedNews(String ownerId) {
		// Asks for at most 10 articles, enough to tell whether any are stored.
		List cached = newsStore.queryArticles(ownerId, 10, null);
		return (!cached.isEmpty());
	}

}
