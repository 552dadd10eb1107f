/*
 * Shows a message with an optional title through a second AlertDialog, not through this instance.
 * createBuilder inflates the layout, fills in the title and content, and stores the builder. show
 * then creates a dialog from that builder and displays it with a transparent background as a
 * system alert window. createBuilder must be called before show, otherwise builder is null and
 * show throws.
 */
package dalnetia.fulive.ui.customView;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import dalnetia.fulive.R;

public class MessageDialog extends AlertDialog {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Context context;
    private String title;
    private String content;

    @Override
    public void show() {
        // Each call creates a fresh dialog from the stored builder and overwrites the previous
        // reference, so dismiss closes only the latest one.
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A system alert window appears above other apps, which Android allows only when the
        // overlay permission is granted.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The superclass dismiss also runs, so this instance is closed even if show was never
        // called.
        super.dismiss();
    }

    public MessageDialog(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @SuppressLint("InflateParams")
    public AlertDialog.Builder createBuilder() {

        View mView = LayoutInflater.from(context).inflate(R.layout.fulive_dialog, null);
        TextView titleTv = (TextView) mView.findViewById(R.id.fulive_dialog_title_tv);
        titleTv.setText(title);
        // Only a null title hides the title and divider; an empty string still shows them.
        if (title == null) {
            mView.findViewById(R.id.fulive_dialog_devider_v).setVisibility(View.GONE);
            mView.findViewById(R.id.fulive_dialog_title_tv).setVisibility(View.GONE);
        }

        TextView contentTv = ((TextView) mView.findViewById(R.id.fulive_dialog_content_tv));
        contentTv.setText(content);

        // Only null hides the content; an empty string leaves an empty visible text view.
        if (content == null) {
            mView.findViewById(R.id.fulive_dialog_content_tv).setVisibility(View.GONE);
        }

        // Each call builds a new builder from a new inflated view, replacing any earlier one.
        builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog);
        builder.setView(mView);
        return builder;
    }
}
