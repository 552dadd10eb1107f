/*
 * Inflates the personal billboard info layout and fills its three text views from a
 * ReportListState. createView must run before bindData, because bindData looks up the text views
 * in the rootView that createView stores, and that field is null until then. Each number is
 * formatted into a string resource, and the gold string takes two values.
 */
package dalnetia.fulive.nativeReporter.items;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.ReportListState;

public class BillboardInfoView {

    private ReportListState data;

    private Context context;

    private View rootView;

    public BillboardInfoView(ReportListState data, Context activity) {
        super();
        this.data = data;
        this.context = activity;
    }

    public View createView() {
        rootView = RelativeLayout.inflate(context, R.layout.personal_billboard_info, null);
        return rootView;
    }

    public void bindData() {
        TextView tv_total_new = (TextView) rootView.findViewById(R.id.reporter_article_num_tv);
        TextView tv_top10 = (TextView) rootView.findViewById(R.id.reporter_billboard_tv);
        TextView tv_award = (TextView) rootView.findViewById(R.id.reporter_gold_num_tv);

        // The counters arrive in the paging fields of ReportListState: offset fills the article
        // count, pageSize fills the billboard count, and totalCount and totalPages fill the gold
        // string in that order.
        int total = data.offset;
        int top10 = data.pageSize;
        int golds = data.totalCount;
        int stars = data.totalPages;
        tv_total_new.setText(String.format(context.getResources().getString(R.string.reporter_native_billboard_article_num), total));
        tv_top10.setText(String.format(context.getResources().getString(R.string.reporter_native_billboard_times), top10));
        tv_award.setText(String.format(context.getResources().getString(R.string.reporter_native_billboard_gold), golds, stars));
    }
}
