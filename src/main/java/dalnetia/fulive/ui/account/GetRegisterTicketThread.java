/*
 * Requests a registration verification code for a country code and phone number on a worker
 * thread. The outcome goes to RegisterFirstByPhone's stepHelper: what = 0 on success, or what = 1
 * with an error text. The activity's interrupted and active flags decide whether the request runs
 * and whether the result is posted.
 */
package dalnetia.fulive.ui.account;

import android.os.Message;
import android.util.Log;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.DalnetiaStatusUtil;
import dalnetia.fulive.comm.network.NetworkUtil;
import dalnetia.fulive.comm.support.ErrorCodeException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 这是一个后台线程，用来发送注册验证码给注册手机号码。
 */
public class GetRegisterTicketThread extends Thread {
	/**
	 * 构造函数
	 */
	public GetRegisterTicketThread(RegisterFirstByPhone activity, String code, String no) {
		this.activity = activity;
        countryCode = code;
        phoneNumber = no;
	}
	
	@Override
	public void run() {
		// create message
		Message msg = new Message();

        if (!((RegisterFirstByPhone)activity).interrupted) {
        	try {
        		String result = NetworkUtil.getRegisterTicket(activity.context, countryCode, phoneNumber);
        		Log.e(RegisterFirstByPhone.logTag, "getVerifyCode result " + result);
        		
        		// Any non-empty reply counts as success; its content is not parsed here.
        		if (result == null || result.length() == 0) {
					msg.what = 1;
					msg.obj = activity.getString(R.string.account_server_error);
        		}else {
        	        msg.what = 0;
        		}
        		
			} catch (IOException e) {
				msg.what = 1;
				msg.obj = activity.getString(R.string.account_server_error);
				e.printStackTrace();
			} catch (JSONException e) {
				msg.what = 1;
				msg.obj = activity.getString(R.string.account_server_error);
				e.printStackTrace();
			} catch (ErrorCodeException e) {
				msg.what = 1;
				// Maps the server's error code to a register-specific message resource through
				// DalnetiaStatusUtil, so the user sees text matched to the failure rather than the
				// generic error.
				msg.obj = activity.getString(DalnetiaStatusUtil.getMessageResourceId(DalnetiaStatusUtil.TYPE_OF_REGISTER, e.getErrorCode()));
				e.printStackTrace();
			}
        }else {
            ((RegisterFirstByPhone)activity).interrupted = false;
            // A pending interruption skips the request and clears the flag for the next run.
            // Nothing is posted.
            return;
        }
        
        // When the activity's active flag is false, the message is dropped instead of posted.
        if (((RegisterFirstByPhone)activity).active) {
	        activity.stepHelper.sendMessage(msg);
        }
	}

	final RegisterFirstByPhone activity;
	private String countryCode = null;
	private String phoneNumber;
}
