package hlhj.fhp.supreme.wheelview;

import hlhj.fhp.supreme.customview.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel view
 * begins to scroll. The onScrollingFinished() method is called
 * when the wheel view stops scrolling.
 * 此类：控件滚动开始与结束的监听接口
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     * 监听当控件开始滚动
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     * 跟onStarted()方法相反
     */
    void onScrollingFinished(WheelView wheel);
}
