/*
 * Builds parameter maps for the reporter web service and sends them through the shared server API,
 * each tagged with a request type. Every map carries a serviceFunction entry that names the remote
 * operation, and id lists are sent as JSON array text. These methods return no response data. On
 * the first request a ReporterApiListener is registered, and it forwards results for reporter tags
 * to ReporterManager. All values are strings, so numbers are converted by concatenation.
 */
package dalnetia.fulive.nativeReporter;

import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.HttpRequestTag;
import dalnetia.fulive.comm.network.IESAPIListener;
import dalnetia.fulive.nativeReporter.model.ReportUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class ReporterApi {

    /**
     * Created and registered on the first request, so later requests reuse it instead of
     * registering again.
     */
    private IESAPIListener listener;

    public ReporterApi() {
        listener = null;
    }

    /**
     * Registration comes before the request is issued, so the listener is in place before any
     * response for it can arrive.
     */
    private void sendRequest(Map parms, HttpRequestTag.REQUEST_TAG requestTag) {
        if (listener == null) {
            listener = new ReporterApiListener(this);
            ESAPIListenerManager.getInstance().register(listener);
        }

        requestServer(parms, requestTag);
    }

    private void requestServer(Map parms, HttpRequestTag.REQUEST_TAG requestTag) {
        // Every operation goes to the same endpoint; the serviceFunction value in parms selects
        // the operation, not the address.
        DalnetiaServerAPI.getInstance().getReporterNativeAPI(parms,
                "http://reporter-service.example:8080/preprocess/mobile/mobileService/", requestTag);
    }


    /* 获取排行榜 */
    public void getBillBoard(int start, int limit) {

        final Map<String, String> map = new HashMap<String, String>();

        map.put("serviceFunction", "getBillBoard");
        map.put("start", start +"");
        map.put("limit", limit +"");
        sendRequest(map, HttpRequestTag.REQUEST_TAG.GETBILLBOARD);
    }

    public void getNewsCommentList(String newsId, int start, int limit) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("serviceFunction", "getNewsCommentList");
        map.put("newsId", newsId);
        map.put("start", start +"");
        map.put("limit", limit +"");
        sendRequest(map, HttpRequestTag.REQUEST_TAG.GETNEWSCOMMENTLIST);
    }

    /*通过ID请求，将ID存入ID队列后交给getNewsByIds*/
    public void getNewsById(String newsId) {
        // A single id is wrapped in a one-element list, so it goes out under the same GETNEWSBYID
        // tag as a batch.
        ArrayList ids = new ArrayList();
        ids.add(newsId);
        getNewsByIds(ids);
    }

    public void delReporter(String newsId) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("serviceFunction", "delReporter");
        map.put("newsId", newsId);
        sendRequest(map, HttpRequestTag.REQUEST_TAG.DELREPORTER);
    }

    public void getNewsByIds(ArrayList newsIds) {
        // A null list sends nothing and returns silently; an empty list is still sent, as an empty
        // JSON array.
        if (newsIds != null) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("serviceFunction", "getNewsById");
            // java变量对应JSON数据
            JSONObject json = new JSONObject();
            // Putting the list converts it to a JSON array, and getString returns its text; for
            // example, ids a and b become ["a","b"].
            json.put("ids", newsIds);
            String idsArray = json.getString("ids");
            map.put("ids", idsArray.toString());
            sendRequest(map, HttpRequestTag.REQUEST_TAG.GETNEWSBYID);

            return;
        }
    }

    // 上传发布者ID，取回文章列表
    public void getNewsList(String lastRequestTime, String ownId, int cacheNum) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("serviceFunction", "getNewsList");
        // Optional fields are added only when non-null, and the key here is last_request_time,
        // unlike the lastRequestTime key used by getNewsListByNoCache.
        if (lastRequestTime != null) {
            map.put("last_request_time", lastRequestTime);
        }
        if (ownId != null) {
            map.put("ownId", ownId);
        }
        map.put("cacheNum", cacheNum +"");
        sendRequest(map, HttpRequestTag.REQUEST_TAG.GETNEWSLIST);
    }

    public void getNewsListByNoCache(String lastRequestTime, String ownId, int cacheNum) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("serviceFunction", "getNewsListByNoCache");
        // This key is always put, even when lastRequestTime is null, and cacheNum is sent under
        // the name limit.
        map.put("lastRequestTime", lastRequestTime);
        if (ownId != null) {
            map.put("ownId", ownId);
        }
        map.put("limit", cacheNum + "");
        sendRequest(map, HttpRequestTag.REQUEST_TAG.GETNEWSLISTBYNOCACHE);
    }

    /**
     * Returns true only when a non-empty list was sent; null or empty input sends nothing and
     * returns false.
     */
    public boolean syncCachedNewsList(ArrayList newsList) {
        if ((newsList != null) && (!newsList.isEmpty())) {
            final Map<String, String> map = new HashMap<String, String>();
            map.put("serviceFunction", "sysCachenewsList");
            // java变量对应JSON数据
            JSONObject json = new JSONObject();
            json.put("ids", newsList);
            String idsArray = json.getString("ids");
            map.put("ids", idsArray.toString());
            sendRequest(map, HttpRequestTag.REQUEST_TAG.SYSCACHENEWSLIST);

            return true;
        }

        return false;
    }

    //请求评论或回复使用
    public void commentNews(String newsId, boolean isComment, ReportUser owner, ReportUser commentUser, ReportUser replyUser, String content) {
        final Map<String, String> map = new HashMap<String, String>();

        map.put("serviceFunction", "commentNews");
        map.put("newsId", newsId);// 新闻ID
        // The owner and commenting-user fields are each added only when that user is non-null. The
        // reply-target fields are added only for replies whose replyUser is non-null.
        map.put("type", isComment ? "0" : "1");// 评论或回复
        map.put("content", content);// 内容

        if (owner != null) {
            map.put("ownId", owner.getUserId());
            map.put("ownName", owner.getNickName());
            map.put("ownHeadPortraitUrl", owner.getPortrait());
        }

        if (commentUser != null) {
            map.put("commentUserId", commentUser.getUserId());
            map.put("commentUserName", commentUser.getNickName());
            map.put("commentUserPortraitUrl", commentUser.getPortrait());
        }

        // 回复才要回复的人
        if ((!isComment) && (replyUser != null)) {
            map.put("replyUserId", replyUser.getUserId());
            map.put("replyUserName", replyUser.getNickName());
            map.put("replyUserPortraitUrl", replyUser.getPortrait());
        }

        sendRequest(map, HttpRequestTag.REQUEST_TAG.COMMENTNEWS);
    }

    //请求点赞使用
    public void praiseNews(String newsId, ReportUser user, ReportUser praiseUser) {
        final Map<String, String> map = new HashMap<String, String>();

        map.put("serviceFunction", "praiseNews");
        map.put("newsId", newsId);// 新闻ID
        // Unlike commentNews, both users are required here: a null user or praiseUser throws
        // NullPointerException before anything is sent.
        map.put("userId", user.getUserId());
        map.put("userNickName", user.getNickName());
        map.put("userPortraitUrl", user.getPortrait());
        map.put("praiseUserId",praiseUser.getUserId());
        map.put("praiseUserNickName",praiseUser.getNickName());
        map.put("praiseUserPortraitUrl",praiseUser.getPortrait());

        sendRequest(map, HttpRequestTag.REQUEST_TAG.PRAISENEWS);
    }

}
