/*
 * Scrolls one line of text sideways as a looping marquee. Every constructor inflates a layout
 * holding the TextView and adds it as the scroll view's child. setText changes the text and
 * restarts a Runnable, which is this view itself, on the UI queue. Each run moves currentScrollX
 * one pixel right, jumps back to 0 at 110 average character widths, and reposts itself after 10
 * ms.
 */
package hlhj.fhp.supreme.customview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import fhp.hlhj.giantfold.utils.LogUtil;

import hlhj.fhp.supreme.R;

public class HorizontalScorllTextView extends HorizontalScrollView implements
        Runnable {
    TextView tv;
    /**
     * Not reset by setText, so new text starts scrolling from the current offset.
     */
    int currentScrollX = 0;// 当前滚动的位置或者说当前滚动到的x坐标

    public HorizontalScorllTextView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalScorllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HorizontalScorllTextView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.scroll_layout, null);
        // 去掉滚动条
        v.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        v.setScrollBarSize(0);
        tv = v.findViewById(R.id.tv_video_name);
        addView(v);
    }

    public void setText(String text) {
        tv.setText(text);
        // 开始滚动
        startScroll();
    }
    private void startScroll() {
        // 关键在这两步
        this.removeCallbacks(this); // 每次重新开始滚动时先去除之前的runnable实例
        // Without the removal, each setText would add one more self-reposting loop and the text
        // would scroll faster.
        this.post(this); // 再重新放入队列重排队调用
    }

    // 每次执行滚动1px，然后重新排队形成循环滚动
    @Override
    public void run() {
        currentScrollX++; // 当前滚动的距离
        // 每次滚动1px
        scrollTo(currentScrollX, 0); // 滚动到的位置
        LogUtil.INSTANCE.log(currentScrollX + "----" + getCharacterWidth(tv));

        // 滚动位置达到单个字符宽度的110倍后重新设置为0开始滚动
        if (currentScrollX >= getCharacterWidth(tv) * 110) {
            scrollTo(0, 0);// 1.滚动到最开始
            currentScrollX = 0;// 2.从最初的起点开始
        }
        postDelayed(this, 10);// 一直执行这个runnable实例 实现了循环滚动
    }

    public float getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text))
            return 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        float text_width = paint.measureText(text);// 得到总体长度
        return text_width / text.length();// 每一个字符的长度
    }

    public float getCharacterWidth(TextView tv) {
        if (null == tv)
            return 0;
        return getCharacterWidth(tv.getText().toString(), tv.getTextSize())
                * tv.getScaleX();// 字符宽度乘以水平缩放
    }
}
