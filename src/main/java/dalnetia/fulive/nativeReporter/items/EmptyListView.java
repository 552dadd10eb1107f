/*
 * Builds the placeholder row shown when a list is empty. createView inflates the layout, and bind
 * then sets the given message resource and sizes the row to fill the parent. bind needs createView
 * to have run first, since it reads the stored view.
 */
package dalnetia.fulive.nativeReporter.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalnetia.fulive.R;

public class EmptyListView {

    private View view;

    private Context context;

    private int emptyTextRes;

    private ViewGroup parent;

    public EmptyListView(Context context, ViewGroup parent, int emptyTextRes) {
        super();
        this.context = context;
        this.emptyTextRes = emptyTextRes;
        this.parent = parent;
    }

    public View createView() {
        view = RelativeLayout.inflate(context, R.layout.empty_app_list, null);
        return view;
    }

    public void bind() {

        TextView infoText = (TextView)view.findViewById(R.id.info_text);
        infoText.setText(emptyTextRes);

        // The size is taken from the parent at bind time. If the parent has not been laid out yet,
        // both values are 0.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(parent.getWidth(), parent.getHeight());
        view.setLayoutParams(params);
    }
}
