/*
 * Shows the long-press action menu for a reporter article beside the pressed view, with share and
 * collect enabled and delete and comment hidden. The constructor runs the whole sequence: inflate,
 * measure, build the PopupWindow through LongClickPopup with click handlers, position it, and show
 * it. The listener classes read and set the package-private fields article, context, activity,
 * popupWindow and shareHelper, and dismiss popupWindow after acting.
 */
package dalnetia.fulive.nativeReporter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import dalnetia.fulive.R;
import dalnetia.fulive.comm.enumeration.LongClickEffect;
import dalnetia.fulive.nativeReporter.model.ReportItem;
import dalnetia.fulive.nativeReporter.types.ReporterType;
import dalnetia.fulive.ui.LongClickPopup;
import dalnetia.fulive.ui.wxapi.WeixinShareDialog;

public class ReporterPopupWindow{

    /**
     * 弹出Popup的控件
     */
    private View anchorView;
    /**
     * Popup显示的View
     */
    private LinearLayout contentView;

    /**
     * Article the menu acts on; the share and collect listeners read it.
     */
    ReportItem article;

    private ReporterType pageType;

    private int popupWidth;

    private int popupHeight;

    Context context;

    Activity activity;

    //android显示悬浮框
    PopupWindow popupWindow;
    /**
     * Created by ShareClickListener on the first share and reused for later shares from this
     * popup.
     */
    WeixinShareDialog shareHelper;

    public ReporterPopupWindow(Context context, View v, ReportItem article, ReporterType type, Activity activity) {

        anchorView = v;
        this.article = article;
        pageType = type;
        this.context = context;
        this.activity = activity;

        // The order is required: measureView needs contentView from initView, and show needs
        // popupWindow from setupPopup.
        initView();
        measureView();
        setupPopup();
        show();
    }

    /**
     * 加载布局并隐藏删除与评论项
     */
    public void initView() {

        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.reporter_popup_window, null);
        contentView.findViewById(R.id.reporter_delete_linear).setVisibility(View.GONE);
        contentView.findViewById(R.id.reporter_comment_linear).setVisibility(View.GONE);
        contentView.setBackgroundResource(R.drawable.bg_right);
    }


    /**
     * 获取Popup View的宽度和高度，一定要在Popup显示前调用，
     * 否则获取的数据可能不正确
     */
    public int[] measureView() {
        // Measuring with UNSPECIFIED yields the content's natural size, unconstrained by any
        // parent.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
        return new int[]{popupWidth, popupHeight};
    }

    /**
     * 构造Popup对象创建PopWindow并设置属性
     */
    public void setupPopup() {
        // 创建 LongClickPopup 工具类
        LongClickPopup longClickPopup = new LongClickPopup(contentView, anchorView, activity);

        // 测量 Popup 的宽高
        int[] size = longClickPopup.measurePopup();
        // These replace the sizes from measureView, and the positioning below uses them.
        popupWidth = size[0];
        popupHeight = size[1];

        // 使用 LongClickPopup 创建 PopupWindow
        popupWindow = longClickPopup.createPopupWindow();

        // 改背景点击区域外部消失，并且保证 PopupWindow 有焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Color 0 gives a fully transparent background alongside outside-touch dismissal, so
        // nothing visible is added behind the content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        //事件监听
        contentView.setOnTouchListener(new PopupDismissListener(this));

        contentView.findViewById(R.id.reporter_share_linear).setOnClickListener(new ShareClickListener(this));
        contentView.findViewById(R.id.reporter_delete_linear).setOnClickListener(new EmptyClickListener(this));
        contentView.findViewById(R.id.reporter_collect_linear).setOnClickListener(new CollectClickListener(this));
        contentView.findViewById(R.id.reporter_comment_linear).setOnClickListener(new CommentClickListener(this));

        // 1. 计算自适应效果
        LongClickEffect effect = longClickPopup.computeEffect(1);

        // 2. 应用背景
        longClickPopup.applyBackground(effect);

        int xoff = 0, yoff = -5;

        // 3. 计算偏移量
        int[] offset = new int[2];

        // On the user's own reporter pages, the popup's right edge lines up with the anchor's and
        // its top sits three quarters of the way down the anchor. For example, an anchor at x=100,
        // width 200, with popup width 300 gives x=0, and an anchor at y=500, height 80, gives
        // y=560. Other pages use LongClickPopup's offset starting from (0, -5).
        if (pageType == ReporterType.OWNREPORTER ||
            pageType == ReporterType.OWNREPORTERDETAILS) {
            offset[0] = 0;
            offset[1] = 0;

            int anchorLoc[] = new int[2];
            anchorView.getLocationOnScreen(anchorLoc);
            offset[0] = anchorLoc[0] - (popupWidth - anchorView.getWidth());
            offset[1] = anchorLoc[1] + anchorView.getHeight() - anchorView.getHeight()/4;
        } else {
            // 计算最终的偏移量
            offset = longClickPopup.computeOffset(effect, new int[]{xoff,yoff});
        }

        // 4. 显示 Popup
        longClickPopup.showAt(offset);
    }

    /**
     * 显示Popup
     */
    public void show() {
        // The constructor calls this last, after setupPopup has built popupWindow.
        popupWindow.showAsDropDown(anchorView);
    }
}
