/*
 * Checks a registration verification code on a worker thread and reports the outcome to
 * RegisterFirstByPhone by posting a Message to its stepHelper handler. The activity's interrupted
 * flag lets one pending check be skipped.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.HttpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是一个后台线程，用来校验注册验证码。
 */
class CheckRegisterCodeThread extends Thread {
	CheckRegisterCodeThread(RegisterFirstByPhone activity, String account, String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run() {
		// create message
		Message msg = new Message();

        // When interrupted is set, the server call is skipped and the flag is cleared, so the skip
        // applies to one run only.
        if (!((RegisterFirstByPhone)activity).interrupted) {
        	try {
        		String result = HttpUtils.checkVerifyCode(activity.context, password, account);
        		Log.e(RegisterFirstByPhone.logTag, String.valueOf(result));
        		
        		// A null or empty reply becomes what = 1 with the generic server error text, which
        		// the handler shows in a dialog.
        		if (result == null || result.length() == 0) {
					msg.what = 1;
					msg.obj = activity.getString(R.string.account_server_error);
        		} else {

        		//解析获取到的json字符串
        	    JSONObject jsonObject = new JSONObject(result);      
        	    int ret = jsonObject.getInt("result");
                String vmsg = jsonObject.getString("message");

                // A reply of {"result":0} yields what = 10. Any other result yields what = 1, with
                // the server's message field as the error text.
                if (ret == 0) {
        	        msg.what = 10;
        	    } else {
					msg.what = 1;
					msg.obj = vmsg;
        	    }
        		}
                
			} catch (IOException e) {
				e.printStackTrace();				
			} catch (JSONException e) {
				e.printStackTrace();
			}        	
        }else {
            ((RegisterFirstByPhone)activity).interrupted = false;
        }
        
        ((RegisterFirstByPhone)activity).progressDialog.dismiss();
		// The progress dialog is dismissed before this send whether or not the check ran.
		activity.stepHelper.sendMessage(msg);
	}
	
	RegisterFirstByPhone activity;
	private String account;
	private String password;
}
