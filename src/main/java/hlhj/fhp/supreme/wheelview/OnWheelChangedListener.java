package hlhj.fhp.supreme.wheelview;

import hlhj.fhp.supreme.customview.WheelView;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 * 此类：控件滚动监听接口
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 翻滚完毕或者手指向上或向下滑动
     * @param wheel     the wheel view whose state has changed
     *                  此控件：控件View摇臂
     * @param oldValue  the old value of current item
     * @param newValue  the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
