package hlhj.fhp.supreme.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import hlhj.fhp.supreme.wheelview.OnWheelChangedListener;
import hlhj.fhp.supreme.wheelview.OnWheelClickedListener;
import hlhj.fhp.supreme.wheelview.OnWheelScrollListener;
import hlhj.fhp.supreme.wheelview.adapter.ArrayWheelAdapter;
import hlhj.fhp.supreme.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker showing VISIBLE_ITEMS rows of a WheelViewAdapter, the current item in the
 * middle row between two lines, the outer rows faded. Dragging scrolls it, a fling keeps it
 * turning, and on release it snaps to the nearest item. Tapping a row reports the row to the
 * clicked listeners and turns the wheel to it.
 *
 * The item views are not children: they are taken from the adapter, measured and drawn in onDraw.
 * It extends FrameLayout only so that the adapter gets a ViewGroup parent to inflate against.
 */
public class WheelView extends FrameLayout {
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SNAP_MILLIS = 200;

    private WheelViewAdapter adapter;
    /** Backs addData; shown once addData is called. */
    private final List<String> addedItems = new ArrayList<>();
    private ArrayWheelAdapter addedAdapter;

    private int current;
    /** Scroll position in px: item i sits in the middle row when pos == i * itemHeight. */
    private float pos;
    private int itemHeight;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** True while a finger is down, so that no snap starts under it. */
    private boolean touching;
    /** True from the start of a drag or animated turn until the wheel rests on an item. */
    private boolean scrolling;

    private final Paint linePaint = new Paint();
    private final Paint fadePaint = new Paint();
    private final List<View> convertViews = new ArrayList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Shows adapter's items (null shows none) and moves to its first item, without notifying. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        stopScrolling();
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        convertViews.clear();
        current = 0;
        pos = 0;
        invalidate();
    }

    /** Appends a text item; the first call replaces any adapter given to setViewAdapter. */
    public void addData(String item) {
        addedItems.add(item);
        if (addedAdapter == null) addedAdapter = new ArrayWheelAdapter(getContext(), addedItems);
        if (adapter != addedAdapter) setViewAdapter(addedAdapter);
        else addedAdapter.notifyDataSetChanged();
    }

    /** Index of the item in the middle row (0 when there are no items). */
    public int getCurrentItem() {
        return current;
    }

    /**
     * Puts item index (clamped to the items) in the middle row at once, and notifies the changed
     * listeners if that changes the current item.
     */
    public void setCenterItem(int index) {
        stopScrolling();
        int old = current;
        current = clamp(index);
        pos = current * itemHeight;
        invalidate();
        if (old != current) notifyChanged(old, current);
    }

    /**
     * Text of the item in the middle row: the string for text items, the text of the item view if
     * it is a TextView, else "". Also "" when there are no items.
     */
    public String getCenterItem() {
        if (count() == 0) return "";
        if (adapter instanceof ArrayWheelAdapter) return ((ArrayWheelAdapter) adapter).getItemText(current);
        View view = adapter.getItem(current, null, this);
        if (view instanceof TextView) return String.valueOf(((TextView) view).getText());
        return "";
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, count() - 1));
    }

    private int maxPos() {
        return Math.max(0, count() - 1) * itemHeight;
    }

    private void dataChanged() {
        int old = current;
        stopScrolling();
        current = clamp(current);
        pos = current * itemHeight;
        invalidate();
        if (old != current) notifyChanged(old, current);
    }

    /** Moves to p (kept within the items) and updates the current item from it. */
    private void setPos(float p) {
        pos = Math.max(0, Math.min(p, maxPos()));
        if (itemHeight > 0) {
            int index = clamp(Math.round(pos / itemHeight));
            if (index != current) {
                int old = current;
                current = index;
                notifyChanged(old, index);
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (scrolling) return;
        scrolling = true;
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
    }

    private void finishScrolling() {
        if (!scrolling) return;
        scrolling = false;
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
    }

    /** Ends any drag or animation where it is, reporting the end of scrolling if one was going. */
    private void stopScrolling() {
        scroller.forceFinished(true);
        dragging = false;
        finishScrolling();
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, oldValue, newValue);
    }

    /** Animates to the item nearest pos, or ends the scrolling if already on one. */
    private void snap() {
        int target = itemHeight == 0 ? 0 : clamp(Math.round(pos / itemHeight)) * itemHeight;
        int start = Math.round(pos);
        if (start == target) {
            pos = target;
            invalidate();
            finishScrolling();
        } else {
            scroller.startScroll(0, start, 0, target - start, SNAP_MILLIS);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(VISIBLE_ITEMS * DEFAULT_ITEM_HEIGHT_DP
                * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemHeight = h / VISIBLE_ITEMS;
        scroller.forceFinished(true);
        pos = current * itemHeight;
        if (h > 0) {
            float middleTop = (h - itemHeight) / 2f;
            fadePaint.setShader(new LinearGradient(0, 0, 0, h,
                    new int[]{0xE0FFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0xE0FFFFFF},
                    new float[]{0f, middleTop / h, (middleTop + itemHeight) / h, 1f}, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0 || itemHeight == 0) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = y;
                dragging = false;
                touching = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) setPos(pos - (y - lastY));
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        scroller.fling(0, Math.round(pos), 0, -Math.round(velocity), 0, 0, 0, maxPos());
                        invalidate();
                    } else {
                        snap();
                    }
                } else {
                    tap(y);
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (dragging) {
                    dragging = false;
                    snap();
                } else if (scrolling) {
                    snap(); // a touch that stopped an animation
                }
                recycleTracker();
                break;
        }
        return true;
    }

    private void tap(float y) {
        performClick();
        int index = Math.round((pos + y - getHeight() / 2f) / itemHeight);
        if (index < 0 || index >= count()) {
            if (scrolling) snap();
            return;
        }
        for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) l.onItemClicked(this, index);
        startScrolling();
        int start = Math.round(pos);
        scroller.startScroll(0, start, 0, index * itemHeight - start, SNAP_MILLIS);
        invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setPos(scroller.getCurrY());
        } else if (scrolling && !touching) {
            snap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int count = count();
        if (itemHeight == 0) return;
        float middleTop = (height - itemHeight) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        int first = Math.round(pos / itemHeight) - half;
        int slot = 0;
        for (int i = first; i <= first + 2 * half; i++) {
            if (i < 0 || i >= count) continue;
            float top = middleTop + i * itemHeight - pos;
            if (top >= height || top + itemHeight <= 0) continue;
            View convert = slot < convertViews.size() ? convertViews.get(slot) : null;
            View view = adapter.getItem(i, convert, this);
            if (slot < convertViews.size()) convertViews.set(slot, view);
            else convertViews.add(view);
            slot++;
            // TextView.setText on a rebind reads the layout params, so a detached item needs some.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            int saved = canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            canvas.restoreToCount(saved);
        }
        canvas.drawRect(0, 0, width, height, fadePaint);
        canvas.drawLine(0, middleTop, width, middleTop, linePaint);
        canvas.drawLine(0, middleTop + itemHeight, width, middleTop + itemHeight, linePaint);
    }
}
