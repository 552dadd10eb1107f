/*
 * Loads a registration captcha for RegisterByMail as an AsyncTask. The progress indicator is shown
 * first, the worker thread fetches a register ticket and then the captcha for that ticket, and the
 * main thread shows the image or a failure toast. The ticket is also stored in the activity's
 * invitationCode field.
 */
package dalnetia.fulive.ui.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.NetworkUtil;
import dalnetia.fulive.comm.support.ErrorCodeException;

import java.io.IOException;

import org.json.JSONException;

public class RegisterCaptchaTask extends AsyncTask<Void, Void, Bitmap>{

	final RegisterByMail mail;
	
	public RegisterCaptchaTask(RegisterByMail mail){
		this.mail = mail;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mail.captchaProgress.setVisibility(View.VISIBLE);
		mail.captchaImage.setVisibility(View.GONE);
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap result = null;
		
		try {
			String ticket = NetworkUtil.getRegisterTicket(mail.context);

			if (!TextUtils.isEmpty(ticket)) {
                // The ticket is written from the worker thread before the captcha is fetched, so
                // it is kept even if the image request fails.
                mail.invitationCode = ticket;
			    Bitmap bitmap = NetworkUtil.getRegisterCaptcha(mail.context, ticket);

				if (bitmap != null) {
					result = bitmap;
				}				
			}
		} catch (IOException e) {
			// Each caught failure leaves result null, which showCaptcha turns into the failure
			// toast.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showCaptcha(result);
	}
	
	protected void showCaptcha(Bitmap result) {
		if (result != null) {
			mail.captchaProgress.setVisibility(View.GONE);
			mail.captchaImage.setImageDrawable(new BitmapDrawable(result));
			mail.captchaImage.setVisibility(View.VISIBLE);
		} else {
			// The image stays hidden from onPreExecute, so only the toast reports the failure.
			mail.captchaProgress.setVisibility(View.GONE);
			Toast.makeText(mail, R.string.forget_pw_get_verify_code_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
