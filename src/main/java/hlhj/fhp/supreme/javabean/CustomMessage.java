/*
 * Pairs a Hyphenate EMMessage with an int view type that getItemType returns unchanged. Because
 * type starts at 0, a message added to the multi-item adapter without setType is drawn with the
 * layout registered for 0, and its message may still be null.
 */
package hlhj.fhp.supreme.javabean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天室里的一条消息，type 决定列表里用哪种条目
 */
public class CustomMessage implements MultiItemEntity {
    private int type = 0;
    private EMMessage message;

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }
}
