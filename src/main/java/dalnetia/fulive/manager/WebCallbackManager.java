/*
 * Carries out requests from web pages. Most answers are built as a "javascript:callback('...')"
 * string and posted to BrowserApp's handler through sendToWeb. The JSON in these answers comes
 * from ManagerJsonHelper or is built here, and most of it is escaped with escapeJavaScript so it
 * fits inside the single-quoted argument. Some methods start an activity instead of replying, or
 * as well as replying. One shared instance keeps the pin and favorites managers from the first
 * getInstance call.
 */
package dalnetia.fulive.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.broadcast.ConnectionChangeReceiver;
import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.comm.support.UserInfoStore;
import dalnetia.fulive.manager.bean.ApplicationBean;
import dalnetia.fulive.manager.bean.WeiXinBean;
import dalnetia.fulive.reporter.AudioRecordActivity;
import dalnetia.fulive.reporter.ReporterAlbumActivity;
import dalnetia.fulive.reporter.ReporterPublishActivity;
import dalnetia.fulive.reporter.TextPublishActivity;
import dalnetia.fulive.reporter.VideoRecordActivity;
import dalnetia.fulive.ui.BrowserApp;
import dalnetia.fulive.ui.account.AuthenticatorActivity;
import dalnetia.fulive.ui.account.NavigatorUserInfo;
import dalnetia.fulive.ui.wxapi.ShareResultCallback;
import dalnetia.fulive.ui.wxapi.WXEntryActivity;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class WebCallbackManager {
    private static WebCallbackManager instance;
    private BrowserApp browserApp;
    private PinManager pinManager;
    private FavoritesManager favoritesManager;

    private WebCallbackManager(BrowserApp browserApp, PinManager pinManager, FavoritesManager favoritesManager) {
        this.browserApp = browserApp;
        this.pinManager = pinManager;
        this.favoritesManager = favoritesManager;
    }

    /**
     * pinManager and favoritesManager passed on later calls are ignored.
     */
    public static WebCallbackManager getInstance(BrowserApp browserApp, PinManager pinManager, FavoritesManager favoritesManager) {
        if (instance == null) {
            instance = new WebCallbackManager(browserApp, pinManager, favoritesManager);
        }
        // A main screen started again in the same process replaces the one kept here.
        instance.browserApp = browserApp;
        return instance;
    }

    /**
     * The script is not run here. It goes as msg.obj with the fixed code 107 to BrowserApp's
     * handler, which decides what to do with it.
     */
    final void sendToWeb(String str) {
        Message message = new Message();
        message.what = 107;
        message.obj = str;
        this.browserApp.GetHandler().sendMessage(message);
    }

    public void shareToWeixin(Activity activity, String str, final String jsfun) {
        // With no connection, only a toast is shown, and the page's callback is never called for
        // this request.
        if (ConnectionChangeReceiver.isConnected()) {
            ManagerJsonHelper helper = new ManagerJsonHelper();
            WeiXinBean weiXinBean = helper.parseWeiXinBean(str);
            String title = weiXinBean.getTitle();
            String text = weiXinBean.getDescription();
            String icon = weiXinBean.getImgUrl();
            String url = weiXinBean.getUrl();
            String to = weiXinBean.getTo();
            final String userData = weiXinBean.getCallerData();
            // The callback keeps the caller data and the JS function name, so share outcomes can
            // be written back to the page later.
            startWeixinShare(activity, title, text, icon, url, to, new WeixinShareCallback(this, userData, jsfun));
            return;
        }
        Toast.makeText(activity.getApplicationContext(), R.string.alt_network_unavailable, Toast.LENGTH_SHORT).show();
    }

    protected void startWeixinShare(Activity act, String title, String description,
                                    String imgUrl, String url, String toService,
                                    ShareResultCallback callback) {
        Intent intent = new Intent(act, WXEntryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("imageUrl", imgUrl);
        intent.putExtra("type", 5);
        intent.putExtra("url", url);

        // Any to value other than TO_FRIEND, including null, selects target 2.
        if ("TO_FRIEND".equals(toService)) {
            intent.putExtra("to", 1);
        } else {
            intent.putExtra("to", 2);
        }

        // The callback is registered with WXEntryActivity, and the value returned travels in the
        // intent as the transaction extra.
        intent.putExtra("transaction",
                WXEntryActivity.registerCallback(callback));

        act.startActivity(intent);
    }

    public void sendDeviceInfo( Context context, String params, String callBackJs) {
        ManagerJsonHelper jsonHelper = new ManagerJsonHelper();
        String userData = jsonHelper.getCallerData(params);

        String deviceId = AppUtil.getDeviceIdOrMac(context);
        JSONObject jsonObject = new JSONObject();

        // callerData is added only when non-empty. A request without it gets just deviceId, for
        // example callback('{\"deviceId\":\"...\"}') once the quotes are escaped.
        if (!StringUtils.isEmpty(userData))
            jsonObject.put("callerData", userData);
        jsonObject.put("deviceId", deviceId);
        sendToWeb(new StringBuffer().append("javascript:").append(callBackJs).append("('").append(StringEscapeUtils.escapeJavaScript(jsonObject.toString())).append("')").toString());

    }

    public void addPin(ApplicationBean app) {
        // Any exception from addApp reports false. The reply always goes to the fixed function
        // onPinAddResult, with 'true' or 'false', not to a page-supplied callback.
        Boolean hasAdd = true;

        try {
            pinManager.addApp(app);
        } catch ( Exception e) {
            hasAdd = false;
        }
        sendToWeb("javascript:onPinAddResult" + "('" + hasAdd + "')");
    }

    public void hasPin( String appId) {
        Boolean hasPin = false;

        try {
            // A failing lookup reports 'false' to the fixed function onHasPinedResult.
            hasPin = pinManager.hasPined(appId);
        } catch ( Exception e) {
            hasPin  = false;
        }
        sendToWeb("javascript:onHasPinedResult" + "('" + hasPin + "')");
    }

    public void sendPinnedApps(String params, String callBackJs) {

        ManagerJsonHelper jsonHelper = new ManagerJsonHelper();
        String json = jsonHelper.addPinned(params,pinManager);
        // Escaping matters here: an unescaped apostrophe in the JSON would end the quoted argument
        // early.
        final String finalResult = "javascript:" + callBackJs + "('" + StringEscapeUtils.escapeJavaScript(json) + "')";
        sendToWeb(finalResult);

    }

    public void sendUserInfo(String params, String callBackJs, Context context) {

        // The reply is built from the user info string stored on the device, passed through
        // saveUserInfo with false.
        UserInfoStore userInfoStore = new UserInfoStore(context);
        String strResult = userInfoStore.getUserInfo();
        ManagerJsonHelper jsonHelper = new ManagerJsonHelper();
        String json = jsonHelper.saveUserInfo(strResult, context, false);

        final String finalResult = "javascript:" + callBackJs + "('" + StringEscapeUtils.escapeJavaScript(json) + "')";

        sendToWeb(finalResult);
    }

    public void openPublish(Context context, String params, String callBackJs) {
        String type = new ManagerJsonHelper().getType(params);
        // Nothing starts while ReporterPublishActivity.isTextMode is true. A type other than TEXT,
        // CAMERA, RECORD or VIDEO also starts nothing, and no reply is sent to the page in any
        // case.
        if (!ReporterPublishActivity.isTextMode) {
            Intent intent;
            if (type.equals("TEXT")) {
                intent = new Intent(context, TextPublishActivity.class);
                intent.putExtra("type", "onRepText");
                context.startActivity(intent);
            } else if (type.equals("CAMERA")) {
                context.startActivity(new Intent(context, ReporterAlbumActivity.class));

            } else if (type.equals("RECORD")) {
                context.startActivity(new Intent(context, AudioRecordActivity.class));
            } else if (type.equals("VIDEO")) {
                context.startActivity(new Intent(context, VideoRecordActivity.class));
            }
        }

    }

    public void sendFavorites(String params, String callBackJs) {
        // Replies with the JSON that removePinned builds from params and pinManager.
        sendToWeb("javascript:" + callBackJs + "('" + StringEscapeUtils.escapeJavaScript(new ManagerJsonHelper().removePinned(params,pinManager)) + "')");

    }

    public void openLogin(String params, String callBackJs, Context context) {


        // Nothing is sent to the page here. The callback name and the reloadWeb flag travel to the
        // login screen.
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra("callBack", callBackJs);
        intent.putExtra("reloadWeb", true);
        context.startActivity(intent);
    }

    public void sendFavoriteList(String params, String callBackJs) {
        sendToWeb("javascript:" + callBackJs + "('" + StringEscapeUtils.escapeJavaScript(new ManagerJsonHelper().addFavorite(params, favoritesManager)) + "')");
    }

    public void openUserInfo(String params, String callBackJs, Context context) {
        Intent intent = new Intent(context, NavigatorUserInfo.class);
        intent.putExtra("callBack", callBackJs);
        context.startActivity(intent);
        // Result "true" is sent right after the screen is started, without waiting for anything
        // that happens on it.
        JSONObject object = new JSONObject();
        object.put("result", "true");
        sendToWeb("javascript:" + callBackJs + "('" + object.toString() + "')");
    }

    public void sendAppList(String params, String callBackJs) {
        String json = new ManagerJsonHelper().checkPinned(params,pinManager);
        final String finalResult = "javascript:" + callBackJs + "('" + StringEscapeUtils.escapeJavaScript(json) + "')";
        sendToWeb(finalResult);
    }

}
