/*
 * Forwards a request's raw reply to the NavigatorUserInfo handler as message 12, whose case passes
 * the string to handleBindFuPayResult; nothing is parsed here and the response code is ignored.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.comm.support.PageLoader;

class BindEmailCallback implements PageLoader {
    final NavigatorUserInfo activity;

    BindEmailCallback(NavigatorUserInfo navigatorUserInfo) {
        this.activity = navigatorUserInfo;
    }

    @Override
    public void loadPage(int responseCode, String result) {
        Message message = new Message();
        message.what = 12;
        message.obj = result;
        this.activity.handler.sendMessage(message);
    }
}
