/*
 * PageLoader callback that forwards every response body, whatever the status, to
 * NavigatorUserInfo's handler as message 10; status and empty bodies are not checked.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;

import dalnetia.fulive.comm.support.PageLoader;

class NavigatorMessageCallback implements PageLoader {
    final NavigatorUserInfo owner;

    @Override
    public void loadPage(int i, String s) {
        Message message = new Message();
        message.what = 10;
        message.obj = s;
        owner.handler.sendMessage(message);
    }

    NavigatorMessageCallback(NavigatorUserInfo navigatoruserinfo) {
        owner = navigatoruserinfo;
    }
}
