/*
 * Multi-item list entity whose getItemType returns 0 for every instance.
 */
package hlhj.fhp.supreme.javabean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MBean implements MultiItemEntity{

    private int itemType;
    @Override
    public int getItemType() {
        return 0;
    }
}
