package hlhj.fhp.supreme.wheelview;

/**
 * Wheel adapter.
 * Wheel 适配器
 */
public interface WheelAdapter {
    /** 
     * Gets items count
     * @return the count of wheel items
     * 获取WheelView中item的个数
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 获取Item
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * 获取WheelView中item的最大长度
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
