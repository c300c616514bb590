package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hyphenate.chat.EMMessage

class CustomMessage : MultiItemEntity {
    var type: Int = 0
    lateinit var message: EMMessage
    override fun getItemType(): Int {
        return type
    }
}
