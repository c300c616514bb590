// Stand-in for the ezy BannerView, written for this app: a ViewPager of the views its ViewFactory makes, advanced on a timer.
package ezy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView<T> extends FrameLayout {
    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private static final long INTERVAL_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private ViewFactory<T> factory;
    private final List<T> data = new ArrayList<>();
    private boolean running;
    private final Runnable advance = new Runnable() {
        @Override public void run() {
            if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerView(Context context) { this(context, null); }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return factory == null ? 0 : data.size(); }

            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override public int getItemPosition(Object object) { return POSITION_NONE; }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = factory.create(data.get(position), position, container);
                container.addView(v);
                return v;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setViewFactory(ViewFactory<T> factory) {
        this.factory = factory;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setDataList(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Turns the pages every few seconds while the view is attached. */
    public void start() {
        running = true;
        handler.removeCallbacks(advance);
        if (isAttachedToWindow()) handler.postDelayed(advance, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
