/*
 * List row whose constructor type becomes its view type, with a list of comment strings.
 */
package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity

class JiePanCommentBean(private val type:Int):MultiItemEntity{
    override fun getItemType(): Int {
        return type
    }

    val comment = ArrayList<String>()

}
