// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), not the vendor's library, holding only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays an installed WeChat (package com.tencent.mm known to the PackageManager). A share it
 * accepts is printed as one line and appended to files/wechat-shares.txt of the app, and then
 * answered like WeChat does: the caller's entry activity is started again with the answer
 * (errCode 0, the request's transaction) in its intent, which handleIntent hands to onResp.
 */
class StandInWXAPI implements IWXAPI {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Level reported by an installed WeChat; it supports sharing to the timeline. */
    static final int SUPPORTED_API = 0x21020001;
    static final String SHARES_FILE = "wechat-shares.txt";

    static final String EXTRA_RESP = "_stand_in_wx_resp";
    static final String EXTRA_ERR_CODE = "_stand_in_wx_err_code";
    static final String EXTRA_TRANSACTION = "_stand_in_wx_transaction";

    private static final Object FILE_LOCK = new Object();

    private final Context context;
    private final String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private boolean isWeChatInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_RESP, false)) {
            return false;
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return isWeChatInstalled() ? SUPPORTED_API : 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWeChatInstalled() || !(req instanceof SendMessageToWX.Req)) {
            return false;
        }
        SendMessageToWX.Req share = (SendMessageToWX.Req) req;
        if (share.message == null || share.message.mediaObject == null) {
            return false;
        }
        keepShare(share);
        answer(req.transaction, 0);
        return true;
    }

    private void keepShare(SendMessageToWX.Req share) {
        WXMediaMessage msg = share.message;
        String scene = share.scene == 1 ? "timeline" : share.scene == 0 ? "session" : "scene " + share.scene;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " WeChat share to " + scene
                + " app=" + appId
                + " transaction=" + share.transaction
                + " title=\"" + oneLine(msg.title) + "\""
                + " description=\"" + oneLine(msg.description) + "\""
                + " " + oneLine(String.valueOf(msg.mediaObject))
                + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length) + " bytes";
        System.out.println(line);
        synchronized (FILE_LOCK) {
            File file = new File(context.getFilesDir(), SHARES_FILE);
            try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                w.write(line);
                w.write('\n');
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String oneLine(String s) {
        return s == null ? "" : s.replace('\n', ' ').replace('\r', ' ');
    }

    /** WeChat answers by starting the app's entry activity again, from the main thread. */
    private void answer(String transaction, int errCode) {
        final Intent intent = new Intent(context, context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_RESP, true);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_TRANSACTION, transaction);
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.startActivity(intent);
            }
        });
    }
}
