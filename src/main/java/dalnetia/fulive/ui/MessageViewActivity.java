/*
 * Shows a single pushed message whose title, content and type come from the starting Intent's
 * extras. Type 2 hides the title and divider; every other type shows them.
 */
package dalnetia.fulive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dalnetia.fulive.R;

public class MessageViewActivity extends Activity {

	private TextView contentText;
	private TextView titleText;
	private View divider;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_view);
		// getStringExtra returns null for a missing extra, and setText(null) then shows empty
		// text.
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		// Defaults to 0 when the extra is absent; applyMessageType leaves the layout unchanged for
		// 0.
		int type = getIntent().getIntExtra("type", 0);
		this.contentText = (TextView) findViewById(R.id.message_content);
		this.titleText = (TextView) findViewById(R.id.message_title);
		this.divider = findViewById(R.id.message_devider);
		
		applyMessageType(type);
		this.contentText.setText(content);
		this.titleText.setText(title);
		// View.setBackground needs API 16, and the NewApi lint check is suppressed on this method.
		findViewById(R.id.title_close_button).setBackground(
				getResources().getDrawable(R.drawable.messagepush_selector));
		findViewById(R.id.title_close_button).setOnClickListener(
				new MessageViewCloseListener(this));
		
		TextView text = (TextView) findViewById(R.id.header_left_text);
		text.setText(R.string.push_message_title);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void applyMessageType(int type) {
		switch (type) {
		case 2:
			this.titleText.setVisibility(View.GONE);
			this.divider.setVisibility(View.GONE);
			break;
		}
	}
}
