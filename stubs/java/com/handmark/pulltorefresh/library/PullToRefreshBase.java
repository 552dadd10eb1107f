// Stand-in for the handmark Android-PullToRefresh library, not the vendor's library, holding only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around a refreshable view that is built from the same XML
 * attributes and carries the id android.R.id.list. An indicator above the view (PULL_FROM_START)
 * and one below it (PULL_FROM_END) show the state.
 * <ul>
 * <li>Dragging the view past a threshold and releasing it, at its top, refreshes from the start
 * (onRefresh / onPullDownToRefresh); at its bottom, from the end (onRefresh / onPullUpToRefresh).</li>
 * <li>setRefreshing() shows the start indicator and posts the start refresh to the main looper,
 * unless a refresh is running or the mode is DISABLED.</li>
 * <li>onRefreshComplete() hides the indicators and ends the refresh.</li>
 * <li>Without setMode, the mode is BOTH for an OnRefreshListener2 and PULL_FROM_START otherwise.</li>
 * </ul>
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    static final String TEXT_PULL_START = "下拉刷新";
    static final String TEXT_PULL_END = "上拉加载更多";
    static final String TEXT_RELEASE = "松开刷新";
    static final String TEXT_REFRESHING = "正在刷新…";
    static final String TEXT_LOADING = "正在加载…";

    private static final int DRAG_NONE = 0;
    private static final int DRAG_START = 1;
    private static final int DRAG_END = 2;

    private final T refreshableView;
    private final TextView startIndicator;
    private final TextView endIndicator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int threshold;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /** Null until setMode is called. */
    private Mode mode;
    private boolean refreshing;
    /** Changes with every start and end of a refresh, so a stale posted call does nothing. */
    private int refreshGeneration;
    private CharSequence lastUpdatedLabel;

    private float initialX;
    private float initialY;
    private int dragDirection = DRAG_NONE;

    private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            updateText(startIndicator);
            updateText(endIndicator);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        startIndicator = newIndicator(context);
        endIndicator = newIndicator(context);
        addStartIndicator(startIndicator);
        addView(endIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the wrapped view from the attributes given to this layout. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the start indicator; by default above the refreshable view. */
    protected void addStartIndicator(View indicator) {
        addView(indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the view shows its first content, so a drag down pulls instead of scrolling. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** Whether the view shows its last content, so a drag up pulls instead of scrolling. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    private TextView newIndicator(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private void showIndicator(TextView indicator, String state) {
        indicator.setTag(state);
        updateText(indicator);
        indicator.setVisibility(View.VISIBLE);
    }

    private void updateText(TextView indicator) {
        Object state = indicator.getTag();
        if (state == null) {
            return;
        }
        indicator.setText(lastUpdatedLabel == null || lastUpdatedLabel.length() == 0
                ? state.toString() : state + "\n" + lastUpdatedLabel);
    }

    private void hideIndicators() {
        startIndicator.setVisibility(View.GONE);
        endIndicator.setVisibility(View.GONE);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    private Mode currentMode() {
        if (mode != null) {
            return mode;
        }
        return onRefreshListener2 != null ? Mode.BOTH : Mode.PULL_FROM_START;
    }

    public final void setRefreshing() {
        if (refreshing || currentMode() == Mode.DISABLED) {
            return;
        }
        refreshing = true;
        final int generation = ++refreshGeneration;
        showIndicator(startIndicator, TEXT_REFRESHING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && generation == refreshGeneration) {
                    callRefreshListener(true);
                }
            }
        });
    }

    /** May be called from any thread; the indicators change on the main thread. */
    public final void onRefreshComplete() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                }
            });
            return;
        }
        refreshing = false;
        refreshGeneration++;
        dragDirection = DRAG_NONE;
        hideIndicators();
    }

    private void callRefreshListener(boolean fromStart) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean pullEnabled() {
        return !refreshing && currentMode() != Mode.DISABLED;
    }

    /** Starts a drag once the finger has moved vertically past the slop at an edge that may be pulled. */
    private void detectDrag(MotionEvent ev) {
        if (!pullEnabled()) {
            return;
        }
        float dy = ev.getY() - initialY;
        float dx = ev.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        Mode m = currentMode();
        if (dy > 0 && m.allowsStart() && isReadyForPullStart()) {
            dragDirection = DRAG_START;
        } else if (dy < 0 && m.allowsEnd() && isReadyForPullEnd()) {
            dragDirection = DRAG_END;
        } else {
            // The view scrolls instead; a pull is measured from where it reaches its edge.
            initialX = ev.getX();
            initialY = ev.getY();
        }
    }

    private void updateDrag(MotionEvent ev) {
        boolean past = Math.abs(ev.getY() - initialY) >= threshold;
        if (dragDirection == DRAG_START) {
            showIndicator(startIndicator, past ? TEXT_RELEASE : TEXT_PULL_START);
        } else {
            showIndicator(endIndicator, past ? TEXT_RELEASE : TEXT_PULL_END);
        }
    }

    private void releaseDrag(MotionEvent ev) {
        boolean fromStart = dragDirection == DRAG_START;
        boolean past = Math.abs(ev.getY() - initialY) >= threshold;
        dragDirection = DRAG_NONE;
        if (!past) {
            hideIndicators();
            return;
        }
        refreshing = true;
        refreshGeneration++;
        if (fromStart) {
            showIndicator(startIndicator, TEXT_REFRESHING);
        } else {
            showIndicator(endIndicator, TEXT_LOADING);
        }
        callRefreshListener(fromStart);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragDirection = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == DRAG_NONE) {
                    detectDrag(ev);
                }
                break;
            default:
                break;
        }
        return dragDirection != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                dragDirection = DRAG_NONE;
                return pullEnabled();
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == DRAG_NONE) {
                    detectDrag(ev);
                }
                if (dragDirection != DRAG_NONE) {
                    updateDrag(ev);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (dragDirection != DRAG_NONE) {
                    releaseDrag(ev);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != DRAG_NONE) {
                    dragDirection = DRAG_NONE;
                    if (!refreshing) {
                        hideIndicators();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
