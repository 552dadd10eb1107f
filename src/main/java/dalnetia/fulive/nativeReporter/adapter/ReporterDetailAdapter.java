/*
 * Drives the report detail list: position 0 shows the report itself and each later position shows
 * one comment. The row count is therefore the comment count plus one, or 1 when the comment list
 * is null. The header is an EmptyListView with a no-data message when the report has no server id;
 * otherwise it is a ReporterItemView bound to the report. Comment rows are built by
 * CommentListItem, which receives the convertView together with the report and the host activity.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dalnetia.fulive.R;
import dalnetia.fulive.nativeReporter.model.ReportComment;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.nativeReporter.items.CommentListItem;
import dalnetia.fulive.nativeReporter.items.EmptyListView;
import dalnetia.fulive.nativeReporter.items.ReporterItemView;

import java.util.ArrayList;

public class ReporterDetailAdapter extends BaseAdapter {
    private ReportItem aBean;
    private Activity activity;
    private ArrayList commentList;
    private Context context;
    private Fragment fragment;
    private ArrayList imgUrl;
    private ReporterType reporterInfoType;

    public ReporterDetailAdapter(ArrayList arrayList, Fragment fragment, ReportItem reportItem, ReporterType reporterType) {
        this.commentList = arrayList;
        this.context = fragment.getActivity().getApplicationContext();
        this.aBean = reportItem;
        this.reporterInfoType = reporterType;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * A new wrapper is created and bound on each call. The report and comment wrappers receive the
     * convertView, while the empty placeholder always creates its own view.
     */
    private View initConvertView(int i, View view, ViewGroup viewGroup) {
        if (i == 0) {
            if (this.aBean.isServerIdEmpty()) {
                EmptyListView emptyListView = new EmptyListView(this.context, viewGroup, R.string.sorry_no_data_to_show);
                View createView = emptyListView.createView();
                emptyListView.bind();
                return createView;
            }
            ReporterItemView reporterItemView = new ReporterItemView(view, this.fragment, this.reporterInfoType, this.aBean);
            View view2 = reporterItemView.getView();
            reporterItemView.bindView();
            return view2;
        }
        // Comment rows go through getItem, which shifts by one, so position 3 maps to comment
        // index 2.
        CommentListItem commentListItem = new CommentListItem(this.context, this.aBean, this.activity, view, (ReportComment) getItem(i));
        View view2 = commentListItem.getView();
        commentListItem.bind();
        return view2;
    }

    public int getCount() {
        Log.i("ReporterCommentAdapter2", "in getCount\n");
        return this.commentList != null ? this.commentList.size() + 1 : 1;
    }

    public Object getItem(int i) {
        Log.i("ReporterCommentAdapter2", "in getItem\n");
        // initConvertView calls this only for positions above 0, because position 0 would map to
        // index -1; with a null list it returns null.
        return this.commentList != null ? (ReportComment) this.commentList.get(i - 1) : null;
    }

    public long getItemId(int i) {
        Log.i("ReporterCommentAdapter2", "in getitemId\n");
        // Row ids equal positions, or -1 for every row when the comment list is null.
        return this.commentList != null ? i : -1L;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.i("ReporterCommentAdapter2", "in getView\n");
        return initConvertView(i, view, viewGroup);
    }
}
