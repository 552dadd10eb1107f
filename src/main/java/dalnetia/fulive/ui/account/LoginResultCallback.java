package dalnetia.fulive.ui.account;

import dalnetia.fulive.comm.support.PageLoader;

import java.util.Map;

class LoginResultCallback implements PageLoader {
     final AuthenticatorActivity activity;

     LoginResultCallback (AuthenticatorActivity activity) {
         this.activity = activity;
     }

     @Override
     public void loadPage(int statuscode, String reason) {
         if (!activity.loginResultSucceed(statuscode, reason)) {
             try {
                Map<String, Object> data = activity.saveUserInfo(reason);

                activity.onLoginSuccess(data);
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }

         if (activity.progressDialog != null) {
             activity.progressDialog.dismiss();
         }
     }
}
