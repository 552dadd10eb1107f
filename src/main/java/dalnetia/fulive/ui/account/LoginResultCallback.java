/*
 * Handles the login server response. When checkResponseError reports no error, the reply is stored
 * through saveUserInfo and its returned data is passed to onLoginSuccess.
 */
package dalnetia.fulive.ui.account;

import dalnetia.fulive.comm.support.PageLoader;

class LoginResultCallback implements PageLoader {
     final AuthenticatorActivity activity;

     LoginResultCallback (AuthenticatorActivity activity) {
         this.activity = activity;
     }

     @Override
     public void loadPage(int statuscode, String reason) {
         if (!activity.checkResponseError(statuscode, reason)) {
             try {
                String data = activity.saveUserInfo(reason);

                activity.onLoginSuccess(data);
             } catch (Exception e) {
                 // A failure while saving or handling success is only printed.
                 e.printStackTrace();
             }
         }

         // The progress dialog is dismissed after both successful and failed responses.
         if (activity.progressDialog != null) {
             activity.progressDialog.dismiss();
         }
     }
}
