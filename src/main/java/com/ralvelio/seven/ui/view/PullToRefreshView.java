/*
 * Adds pull-to-refresh to a vertical layout through a hidden header and a three-state machine:
 * NORMAL, PULLING, REFRESHING and back to NORMAL. init must be called first; until then the header
 * is null and all touch handling is passed over. onInterceptTouchEvent takes a downward drag from
 * the children when the visible list is at its top. onTouchEvent then moves the header at half the
 * finger's speed. Releasing with the header fully shown enters REFRESHING and calls the listener.
 * Touches are ignored until onHeaderRefreshComplete returns to NORMAL.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelio.seven.util.DensityUtil;
import com.ralvelio.seven.util.TextStyler;

/**
 * 下拉刷新视图: a vertical layout with a hidden header on top. A downward drag while the shown list
 * is at its top pulls the header in; releasing it once fully shown starts a refresh, which the
 * owner ends with onHeaderRefreshComplete. Horizontal drags are left to the children.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int NORMAL = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;

    private TextView header = null;
    /**
     * The 50 dp header height in pixels, also used as the negative margin that hides it.
     */
    private int headerHeight = 0;
    /**
     * The system's minimum distance before a move counts as a drag.
     */
    private int touchSlop = 0;
    private int state = NORMAL;
    /**
     * Set on ACTION_DOWN in both touch methods, as whichever sees the down first.
     */
    private float downX = 0;
    private float downY = 0;
    private OnHeaderRefreshListener headerRefreshListener = null;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 添加刷新头部
     */
    public void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtil.dipToPx(context, 50);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(Color.rgb(236, 246, 253));
        TextStyler.getInstance().applyStyle(context, header);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative top margin equal to its height puts the header just above the top edge.
        params.topMargin = -headerHeight;
        // Index 0 keeps the header above every other child.
        addView(header, 0, params);
        header.setText("下拉刷新");
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    /**
     * 刷新结束,收起头部
     */
    public void onHeaderRefreshComplete() {
        // Also called after a release that did not pull far enough, so state and header are reset
        // either way.
        state = NORMAL;
        // Guards against a call before init.
        if (header != null) {
            setHeaderMargin(-headerHeight);
            header.setText("下拉刷新");
        }
    }

    private void setHeaderMargin(int margin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        // Setting the params again makes the new margin take effect in layout.
        header.setLayoutParams(params);
    }

    /** A drag counts as a pull when it goes down more than sideways and the list can't scroll up. */
    private boolean isPull(MotionEvent event) {
        float dy = event.getY() - downY;
        // Example: slop 8, down at (100,100), move to (105,120): dy 20 exceeds 8 and the sideways
        // 5, so it is a pull if the list is at its top.
        return dy > touchSlop && dy > Math.abs(event.getX() - downX) && isListAtTop();
    }

    private boolean isListAtTop() {
        AdapterView<?> list = findList(this);
        // With no visible list, or an empty one, the view counts as at its top and can be pulled.
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        // At the top only when item 0 is shown and its top is not above the list's top padding.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** The visible list, on the current screen when the list sits in a ScrollLayout. */
    private static AdapterView<?> findList(View view) {
        if (view instanceof AdapterView) {
            // A hidden list is skipped and the search goes on in the other children.
            return view.getVisibility() == VISIBLE ? (AdapterView<?>) view : null;
        }
        if (view instanceof ScrollLayout) {
            ScrollLayout layout = (ScrollLayout) view;
            // Only the current screen of a ScrollLayout is searched; an out-of-range screen index
            // gives null.
            return layout.getCurrentScreen() < layout.getChildCount() ? findList(layout.getChildAt(layout.getCurrentScreen())) : null;
        }
        // Depth-first; the first visible list found is used.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing nothing is intercepted, so the children get every event.
        if (header == null || state == REFRESHING) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isPull(event)) {
            state = PULLING;
            // Returning true sends the rest of the gesture to onTouchEvent, already in PULLING.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (header == null || state == REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Lets a gesture that reached this view without interception become a pull too.
                if (state == NORMAL && isPull(event)) {
                    state = PULLING;
                }
                if (state == PULLING) {
                    // Example with headerHeight 150: a 200 px drag gives 100 - 150 = -50, header
                    // partly shown with "下拉刷新"; 300 px gives 0, "松开刷新"; 600 px gives 150, capped
                    // at headerHeight.
                    int margin = Math.min(headerHeight, (int) (event.getY() - downY) / 2 - headerHeight);
                    setHeaderMargin(margin);
                    header.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A refresh starts only when the header was fully shown at release.
                if (state == PULLING && ((LayoutParams) header.getLayoutParams()).topMargin >= 0) {
                    state = REFRESHING;
                    setHeaderMargin(0);
                    header.setText("正在刷新…");
                    if (headerRefreshListener != null) {
                        headerRefreshListener.onHeaderRefresh(this);
                    }
                } else {
                    onHeaderRefreshComplete();
                }
                break;
            default:
                break;
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
