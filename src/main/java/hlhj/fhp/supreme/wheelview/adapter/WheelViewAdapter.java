package hlhj.fhp.supreme.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter interface for wheel view.
 * 像滑轮那样的控件WheelView的适配器
 */
public interface WheelViewAdapter {
    /**
     * Returns number of items in wheel.
     * 获取控件的item的个数
     * @return the number of items in wheel.
     */
    public int getItemsCount();

    /**
     * Returns a view for an empty item.
     * 获取空的item
     * @param convertView the old view to reuse if possible. Useful if you want
     *        to keep previously created view and update only some its data.
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Returns a view that corresponds to item at the specified position.
     * 获取对应的item的位置的控件
     * @param index the item index
     * @param convertView the old view to reuse if possible. Useful if you want
     *        to keep previously created view and update only some its data.
     * @param parent the parent view
     * @return the wheel item view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * 注册一个观察者被改变调用的数据此适配器
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 不注册一个观察者（以前注册的）通过此适配器
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
