/*
 * A horizontal pager: children are measured with the layout's own size specs, laid side by side,
 * and the view scrolls between them one screen at a time. onInterceptTouchEvent takes a gesture
 * once horizontal movement exceeds touchSlop, unless the touch lies in the vertical band of a
 * RelativeLayout set as tag; onTouchEvent then drags the content. On release, a fling or the
 * nearest screen picks the target, which scrollToScreen animates with the Scroller. computeScroll
 * advances each frame and, when the animation ends, reports the change to the screen change
 * listener.
 */
package com.ralvelio.seven.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralvelio.seven.util.Logger;

public class ScrollLayout extends ViewGroup {
    /**
     * The horizontal offset as last recorded; snapToDestination and scrollToScreen compute from
     * it, not from getScrollX.
     */
    private int currentX = 0;
    private int childCount;
    private float lastTouchX;
    private int lastScreen = 0;
    private int currentScreen = 0;
    /**
     * The screen where the last animation ended; computeScroll compares currentScreen with it to
     * choose the direction it reports.
     */
    private int settledScreen = 0;
    /**
     * Starts at 100 px, and the constructors add the system's scaled slop, so with a slop of 16 a
     * drag must pass 116 px before it is intercepted.
     */
    private int touchSlop = 100;
    /**
     * 0 while idle and 1 while dragging; while it is nonzero, move events are intercepted.
     */
    private int touchState = 0;
    /**
     * Kept in this field instead of View's own tag storage; a RelativeLayout stored here marks a
     * band where touches stay with the children.
     */
    private Object tag;
    private Context context;
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    public Scroller getScroller() {
        return scroller;
    }

    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }

    public ScrollLayout(Context context) {
        super(context);
        setScroller(new Scroller(context));
        this.context = context;
        // The two constructors differ only in that this one sets no scrollHelper and no explicit
        // currentScreen.
        this.touchSlop += ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller(new Scroller(context));
        this.context = context;
        this.scrollHelper = new ScrollLayoutHandler(this);
        this.touchSlop += ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.currentScreen = 0;
    }

    /**
     * Only the vertical position is tested: a touch counts as inside when its raw screen Y lies
     * strictly within half the layout's height of the layout's top on screen; a top at 400 and a
     * height of 200 mean inside for Y in (300, 500).
     */
    private boolean isOutsideView(MotionEvent ev, View layout) {
        int X = (int) ev.getX();
        // The touch's screen position, as the tag view's location below is on the screen.
        int Y = (int) ev.getRawY();
        int location[] = new int[2];
        layout.getLocationInWindow(location);
        layout.getLocationOnScreen(location);
        int minY = location[1] - layout.getHeight() / 2;
        int maxY = location[1] + layout.getHeight() / 2;
        if (Y > minY && Y < maxY) {
            return false;
        } else {
            return true;
        }
    }

    private void snapToDestination() {
        int screenWidth = getWidth();
        // Rounds to the nearest screen: with a width of 1080 and currentX at 1700, (1700 + 540) /
        // 1080 gives screen 2.
        int whichScreen = (this.currentX + (screenWidth / 2)) / screenWidth;
        scrollToScreen(whichScreen);
    }

    public void scrollToScreen(int whichScreen) {
        // Clamps to [0, childCount - 1]; with no children this yields 0.
        if (whichScreen >= getChildCount()) {
            whichScreen = getChildCount() - 1;
        }
        if (whichScreen < 0) {
            whichScreen = 0;
        }
        this.currentScreen = whichScreen;
        // The distance from the current offset to the target's left edge; with a width of 1080,
        // target 1 and currentX at 300, delta is 780.
        int delta = (this.getWidth() * whichScreen) - this.currentX;
        this.getScroller().startScroll(this.currentX, 0, delta, 0);
        // invalidate leads to computeScroll, which advances the animation frame by frame.
        invalidate();
    }

    public int getCurrentScreen() {
        return this.currentScreen;
    }

    @Override
    public void computeScroll() {
        if (this.getScroller().computeScrollOffset()) {
            currentX = this.getScroller().getCurrX();
            this.scrollTo(currentX, 0);
            postInvalidate();
            // Listener is called only once the animation ends and the screen differs from the last
            // settled one; without a listener the screen still settles.
            if (scroller.isFinished()) {
                // action 2: moved to a later screen, 1: moved to an earlier one
                if (this.screenChangeListener != null && currentScreen > settledScreen) {
                    // A jump of more than one screen passes single=false and the screen it came
                    // from, while a one-screen move passes single=true and -1.
                    if (currentScreen - settledScreen > 1) {
                        this.screenChangeListener.OnScreenChange(currentScreen, 2, false, settledScreen);
                    } else {
                        this.screenChangeListener.OnScreenChange(currentScreen, 2, true, -1);
                    }
                } else if (this.screenChangeListener != null && currentScreen < settledScreen) {
                    if (settledScreen - currentScreen > 1) {
                        this.screenChangeListener.OnScreenChange(currentScreen, 1, false, settledScreen);
                    } else {
                        this.screenChangeListener.OnScreenChange(currentScreen, 1, true, -1);
                    }
                } else if (currentScreen == settledScreen) {
                    System.out.println("888");
                }
                // Both markers record where the animation ended, so the next comparison starts
                // from this screen.
                lastScreen = currentScreen;
                settledScreen = currentScreen;
            }
        }
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches inside the tag's band stay with the children, whatever their motion.
        if (this.tag != null && this.tag instanceof RelativeLayout) {
            if (!this.isOutsideView(event, (RelativeLayout) this.tag)) {
                return false;
            }
        }
        final int action = event.getAction();
        // Once a drag has begun, every move goes straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A touch that lands while an animation is still running is taken at once, so the
                // user can catch the scroll.
                touchState = getScroller().isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - lastTouchX);
                boolean xMoved = xDiff > touchSlop;
                if (xMoved) {
                    touchState = 1;
                    // onTouchEvent scrolls from here on, not from where the touch went down.
                    lastTouchX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
            default:
                break;
        }
        return touchState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childCount = getChildCount();
        int childLeft = 0;
        // Visible children are placed left to right from 0 at their measured sizes, and GONE
        // children take no space; three children 1080 wide sit at 0, 1080 and 2160.
        for (int i = 0; i < childCount; i++) {
            try {
                final View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                    childLeft += childWidth;
                }
            } catch (Exception e) {
                Logger.error("ScrllLayout", e);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the offset on the current screen after a size change.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastScreen = currentScreen;
                // Stops a running animation, so the finger takes over from the current offset.
                if (!getScroller().isFinished()) {
                    getScroller().abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive deltaX means the finger moved left, which scrolls toward later
                // screens.
                int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                if (deltaX < 0) {
                    // On screen 0, a drag toward earlier screens is refused, and the method
                    // returns without updating currentX.
                    if (currentScreen != 0) {
                        if (currentX > 0) {
                            // Math.max stops the drag at offset 0, so currentX 30 with deltaX -50
                            // scrolls by -30; at or left of 0 the content moves at half speed.
                            scrollBy(Math.max(-currentX, deltaX), 0);
                        } else {
                            scrollBy(deltaX / 2, 0);
                        }
                    } else {
                        return false;
                    }
                } else if (deltaX > 0) {
                    if (currentScreen != getChildCount() - 1) {
                        View view = getChildAt(getChildCount() - 1);
                        if (view != null) {
                            // Pixels left between the visible right edge and the last child's
                            // right edge.
                            int remaining = view.getRight() - currentX - getWidth();
                            if (remaining > 0) {
                                // The scroll is capped at remaining, so the last child's right
                                // edge is not passed; beyond it, the scroll listener, if set, gets
                                // the current screen and the move stops there, and otherwise the
                                // content moves at half speed.
                                scrollBy(Math.min(remaining, deltaX), 0);
                            } else {
                                if (this.screenScrollListener != null) {
                                    this.screenScrollListener.onScroll(this.currentScreen);
                                    return true;
                                }
                                scrollBy(deltaX / 2, 0);
                            }
                        }
                    } else {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in pixels per second: a fling faster than 500 px/s moves one screen
                // in its direction, so 800 on screen 2 goes to screen 1, and slower releases snap
                // to the nearest screen.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (velocityX > 500 && currentScreen > 0) {
                    scrollToScreen(currentScreen - 1);
                } else if (velocityX < -500 && currentScreen < getChildCount() - 1) {
                    scrollToScreen(currentScreen + 1);
                } else {
                    snapToDestination();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
            default:
                break;
        }
        // Keeps currentX in step with the real offset after scrollBy; the early returns above skip
        // this.
        currentX = getScrollX();
        return true;
    }

    @Override
    public void removeView(View viewToRemove) {
        super.removeView(viewToRemove);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        super.removeViewsInLayout(start, count);
    }

    public void setOnScreenChangeListener(ZDYOnScreenChangeListener screenChangeListener) {
        this.screenChangeListener = screenChangeListener;
    }

    public void setOnScreenDownListener(ZDYOnScreenDownListener screenDownListener) {
        this.screenDownListener = screenDownListener;
    }

    public void setOnScreenScrollListener(ScreenScrollListener screenScrollListener) {
        this.screenScrollListener = screenScrollListener;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Jumps without animation: a zero-distance, 10 ms scroll starting at the target offset makes
     * the next computeScroll move there and report the change when it finishes; whichScreen is not
     * clamped.
     */
    public void setToScreen(int whichScreen) {
        currentScreen = whichScreen;
        this.getScroller().startScroll(getWidth() * currentScreen, 0, 0, 0, 10);
        invalidate();
    }
    private ScrollLayoutHandler scrollHelper = null;
    private ZDYOnScreenChangeListener screenChangeListener;
    private ZDYOnScreenDownListener screenDownListener;
    private ScreenScrollListener screenScrollListener;

    /**
     * Called from onTouchEvent with the current screen when a drag toward later screens reaches
     * the right edge of the last child.
     */
    public interface ScreenScrollListener {
        void onScroll(int index);
    }

    /**
     * Receives from computeScroll the screen it settled on; single tells whether it moved exactly
     * one screen, and lastScreen is the previous screen for longer jumps, or -1 otherwise.
     */
    public interface ZDYOnScreenChangeListener {
        void OnScreenChange(int whichScreen, int action, Boolean single, int lastScreen);
    }

    public interface ZDYOnScreenDownListener {
        void OnScreenDown(int whichScreen);
    }
}
