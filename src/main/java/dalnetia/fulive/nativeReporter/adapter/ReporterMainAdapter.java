/*
 * Adapts a list of ReportItem entries for the reporter screens. For OWNREPORTER and OTHERREPORTER,
 * the first row is a BillboardInfoView built from the shared ReportListState, and the reports
 * follow, shifted by one. For other types, getView treats every row as a report. Each report row
 * is a ReporterItemView given the convertView, the fragment and the screen type, then bound.
 */
package dalnetia.fulive.nativeReporter.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.model.ReportListState;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.nativeReporter.items.BillboardInfoView;
import dalnetia.fulive.nativeReporter.items.ReporterItemView;

import java.util.ArrayList;

public class ReporterMainAdapter extends BaseAdapter {
    private ArrayList arrayList;
    private ReportListState bdBean;
    private Context context;
    private Fragment fragment;
    private ReporterType reporterInfoType;

    public ReporterMainAdapter(ArrayList arrayList, Fragment fragment, ReporterType reporterType, ReportListState bean) {
        this.arrayList = arrayList;
        this.context = fragment.getActivity().getApplicationContext();
        this.reporterInfoType = reporterType;
        this.bdBean = bean;
        this.fragment = fragment;
    }

    /**
     * The convertView is ignored: a new billboard view is created and bound on every call.
     */
    private View setPersonalBillboardView(View view) {
        BillboardInfoView billboardInfoView = new BillboardInfoView(this.bdBean, this.context);
        View createView = billboardInfoView.createView();
        billboardInfoView.bindData();
        return createView;
    }

    private View setReporterView(int i, View view) {
        ReporterItemView reporterItemView = new ReporterItemView(view, this.fragment, this.reporterInfoType, (ReportItem) this.arrayList.get(i));
        view = reporterItemView.getView();
        reporterItemView.bindView();
        return view;
    }

    public int getCount() {
        // REPORTERMAIN counts only the reports, and every other type adds one row. For example, 5
        // reports give 6 rows, while a null list gives 0 for any type.
        return this.reporterInfoType == ReporterType.REPORTERMAIN ? this.arrayList != null ? this.arrayList.size() : 0 : this.arrayList != null ? this.arrayList.size() + 1 : 0;
    }

    public Object getItem(int i) {
        return this.arrayList != null ? (ReportItem) this.arrayList.get(i) : null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // For example, on OTHERREPORTER position 0 gives the billboard and position 3 gives the
        // report at index 2; on other types position 3 gives index 3.
        return (this.reporterInfoType != ReporterType.OWNREPORTER && this.reporterInfoType != ReporterType.OTHERREPORTER) ? setReporterView(i, view) : i == 0 ? setPersonalBillboardView(view) : setReporterView(i - 1, view);
    }
}
