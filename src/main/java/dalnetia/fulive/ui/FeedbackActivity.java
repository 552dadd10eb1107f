/*
 * Collects an email address and a description and sends them as feedback. initViews hides the top
 * bar's register button, sets the title, and starts with the submit button disabled;
 * FeedbackTextWatcher is attached to both fields and SubmitFeedbackClickListener to the button.
 * submitFeedback shows a cancelable progress dialog, registers a FeedbackResultListener with
 * ESAPIListenerManager and only then calls DalnetiaServerAPI.sendFeedback, so the listener is in
 * place before the request goes out.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.network.ESAPIListenerManager;
import dalnetia.fulive.comm.network.DalnetiaServerAPI;
import dalnetia.fulive.comm.network.IESAPIListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class FeedbackActivity extends Activity {

	Context context;
	EditText mailField;
	EditText describeField;
	Button submitButton;
	ProgressDialog progressDialog;
	InputMethodManager inputMethodManager = null;
	IESAPIListener apiListener = null;
	private final int successCode = 1;
	private final int failureCode = 2;

	/**
	 * Field initializers, including textWatcher declared further down, run at construction, so
	 * both listeners exist before onCreate calls initViews.
	 */
	private View.OnClickListener submitListener = new SubmitFeedbackClickListener(
			this);

	/**
	 * Created with the activity and handed this activity, so it can reach the activity's fields.
	 */
	Handler handler = new FeedbackHandler(this);

	private void initViews() {
		Button registerButton = (Button) findViewById(R.id.topbar_register);
		registerButton.setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.topbar_title);
		textView.setText(R.string.feedback_title);
		ImageButton closeButton = (ImageButton) findViewById(R.id.topbar_return);
		closeButton.setOnClickListener(new CloseClickListener(this));
		mailField = (EditText) findViewById(R.id.feedback_mail);
		describeField = (EditText) findViewById(R.id.feedback_describe);
		mailField.addTextChangedListener(textWatcher);
		describeField.addTextChangedListener(textWatcher);
		submitButton = (Button) findViewById(R.id.feedback_btn);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(submitListener);
	}

	void showToast(int msgId) {
		Toast msgToast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
		msgToast.show();
	}

	public static boolean isValidEmail(String email) {
		String regMail = "^[a-zA-Z0-9][\\w\\.\\-]*[a-zA-Z0-9]+@[a-zA-Z0-9][a-zA-Z0-9\\.\\-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(regMail);
		Matcher m = p.matcher(email);
		if (m.matches()) {
			return true;
		}
		return false;
	}

	final void submitFeedback() {
		this.showProgress(R.string.feedback_commit_loading);
		try {
			// A new listener object is created and registered on every submission.
			apiListener = new FeedbackResultListener(this);
			ESAPIListenerManager.getInstance().register(apiListener);
			// Both values are trimmed, so leading and trailing spaces are not sent.
			String mail = mailField.getText().toString().trim();
			String describe = describeField.getText().toString().trim();
			DalnetiaServerAPI.getInstance().sendFeedback(mail, describe);
		} catch (Exception e) {
			// Any exception during registration or sending is printed and not rethrown, and the
			// progress dialog shown above stays open.
			e.printStackTrace();
		}
	}

	private TextWatcher textWatcher = new FeedbackTextWatcher(this);

	private void showProgress(int messageId) {
		// context is assigned in onCreate, so this must run after it. The dialog can be closed
		// with back but not by touching outside it.
		progressDialog = new ProgressDialog(this.context);
		String message = this.getString(messageId);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new DialogCancelListener(this));
		progressDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Assigned before initViews so that later dialogs have a context.
		this.context = this;
		initViews();
	}
}
