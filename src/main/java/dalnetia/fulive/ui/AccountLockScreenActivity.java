/*
 * Lock screen that asks for a four-part password. Typed input goes into bufferInput, which
 * AccountLockScreenTextWatcher watches; the four part fields only take clicks through
 * ShowKeyboardClickListener. The activity registers with MyApplication on create and unregisters
 * on destroy. A real orientation change rebuilds the layout and keeps the typed text.
 */
package dalnetia.fulive.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import dalnetia.fulive.MyApplication;
import dalnetia.fulive.R;

import java.util.ArrayList;
import java.util.Timer;

public class AccountLockScreenActivity extends Activity
{

    private int orientation;

    String inputText = "";

    /**
     * Filled by initPasswordParts with exactly four fields, in order from part one to part four.
     */
    ArrayList passwordParts;

    EditText bufferInput;

    Timer timer = null;
    LockScreenTimerTask lockTask = null;

    Context context;

    private TextWatcher textWatcher = new AccountLockScreenTextWatcher(this);

    private View.OnClickListener partClickListener = new ShowKeyboardClickListener(this);

    Handler handler = new LockScreenHandler(this);

    private void initViews()
    {
        TextView title = (TextView) findViewById(R.id.account_setting_title_title);
        title.setText(R.string.input_popocloud_locked_password);
        ImageButton backBtn = (ImageButton) findViewById(R.id.account_setting_title_back);
        backBtn.setVisibility(View.GONE);

        initPasswordParts();
        bufferInput = (EditText) findViewById(R.id.buffer_input);
        // initViews runs again after each rotation, so each freshly inflated bufferInput gets its
        // own watcher.
        bufferInput.addTextChangedListener(textWatcher);
    }

    private void initPasswordParts()
    {
        passwordParts = new ArrayList<EditText>();
        EditText passwordPart1 = (EditText) findViewById(R.id.account_pssword_part_one);
        EditText passwordPart2 = (EditText) findViewById(R.id.account_pssword_part_two);
        EditText passwordPart3 = (EditText) findViewById(R.id.account_pssword_part_three);
        EditText passwordPart4 = (EditText) findViewById(R.id.account_pssword_part_four);

        passwordParts.add(passwordPart1);
        passwordParts.add(passwordPart2);
        passwordParts.add(passwordPart3);
        passwordParts.add(passwordPart4);

        for (int i = 0; i < passwordParts.size(); i++)
        {
            EditText item = (EditText) passwordParts.get(i);
            item.setOnClickListener(partClickListener);
        }
    }

    final void clearPasswordParts()
    {
        // The fixed count of 4 matches the four fields added in initPasswordParts.
        for (int i = 0; i < 4; i++)
        {
            EditText item = (EditText) passwordParts.get(i);
            item.setText("");
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Tells MyApplication to close the lock screen, using the context stored in onCreate.
        MyApplication.getInstance().closeLockScreen(context);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = getResources().getConfiguration().orientation;
        // Comparing with the stored orientation limits the rebuild to real orientation changes;
        // other configuration changes do nothing here.
        if (currentOrientation != this.orientation)
        {
            this.orientation = currentOrientation;

            // The text is captured before setContentView because the rebuild inflates a new, empty
            // bufferInput.
            String text = bufferInput.getText().toString();

            setContentView(R.layout.account_activity_lock_screen);

            initViews();

            // The watcher is already attached at this point, so restoring the text fires it just
            // as typing would.
            bufferInput.setText(text);
            bufferInput.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("LockScreenActivity", "onCreate()");

        context = this;
        MyApplication.getInstance().registerActivity(this);

        // Stored so the first onConfigurationChanged call has a baseline to compare against.
        orientation = getResources().getConfiguration().orientation;
        // A resource flag can lock this screen to portrait.
        if (getResources().getBoolean(R.bool.only_protrait))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.account_activity_lock_screen);
        initViews();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        Log.i("LockScreenActivity", "onDestroy()");

        MyApplication.getInstance().unregisterActivity(this);
    }

}
