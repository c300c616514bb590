/*
 * List row whose constructor type becomes its view type, holding commentDatas strings.
 */
package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity

class JiePanVideoCommentBean(private val type:Int):MultiItemEntity {/*面对解判视频的评论类*/
    override fun getItemType(): Int {
        return type
    }

    val commentDatas = ArrayList<String>()
}
