/*
 * Hosts the account authenticator for the Android account framework: onCreate builds an
 * AccountAuthenticator from this service and its handler, and onBind hands the framework that
 * authenticator's binder. showToast shows a long toast from the service's context.
 */
package dalnetia.fulive.ui.account;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

/**
 * The service which gives the account framework access to the authenticator.
 */
public class AuthenticationService extends Service {
	private AccountAuthenticator authenticator;
	public Handler handler = new AuthenticationHandler(this);

	public void showToast(String hello) {
		Toast toast = Toast.makeText(this, hello, Toast.LENGTH_LONG);
		toast.setGravity(25, 0, 0);
		toast.show();
	}
	
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("AuthenticationService", "getBinder()...  returning the AccountAuthenticator binder for intent " + intent);
        // Depends on onCreate having already created the authenticator, which Android does before
        // any bind.
        return authenticator.getIBinder();
    }
    
    @Override
	public void onCreate() {
        Log.v("AuthenticationService", "PopoAccount Authentication Service started.");
        authenticator = new AccountAuthenticator(this, handler);
    }
 
    @Override
	public void onDestroy() {
        Log.v("AuthenticationService", "PopoAccount Authentication Service stopped.");
   }
}
