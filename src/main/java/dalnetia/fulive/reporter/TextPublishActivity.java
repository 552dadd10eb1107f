/*
 * Text-only variant of the publish screen. It shows the text-only layout, puts its own send
 * listener on the upload view in place of the base one and watches edits in onlyTextEdit, which
 * also supplies the content sent. It sets the shared isTextMode flag and registers itself so
 * resetState can finish it.
 */
package dalnetia.fulive.reporter;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;
import dalnetia.fulive.comm.support.PageLoader;

public class TextPublishActivity extends ReporterPublishActivity {
	TextView textUploadView;
	PageLoader textCallback;
	View.OnClickListener sendClick;
	TextWatcher textWatcher;

	public TextPublishActivity() {
		sendClick = new TextPublishClickListener(this);
		textWatcher = new TextChangeWatcher(this);
		textCallback = null;
	}

	private void initTextInput() {
		onlyTextEdit.requestFocus();// 取得编辑文字的焦点
		onlyTextLayout.setVisibility(View.VISIBLE);
		textDesLayout.setVisibility(View.GONE);
		textUploadView = (TextView) findViewById(R.id.tv_file_upload);
		// Same view id as the base uploadText, so this replaces the listener bindViews attached.
		textUploadView.setOnClickListener(sendClick);
		onlyTextEdit.addTextChangedListener(textWatcher);
	}

	public void initTextCallback() {
		textCallback = new TextUploadFailureListener(this);
	}

	@Override
	public String getTextContent() {
		String txt = onlyTextEdit.getText().toString();
		if (txt != null && txt.length() > 0) {
			return txt;
		} 
			return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first, since the base onCreate binds the views used below.
		super.onCreate(savedInstanceState);
		isTextMode = true;
		// Registration lets resetState finish this screen.
		MyApplication.getInstance().addNamedActivity(this);
		initTextInput();
		initTextCallback();
	}
}
