/*
 * List row whose constructor type picks its view type; the hot and tal lists hold HotBean
 * comments, and regulerDatas holds NewBean ones.
 */
package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CommentMultiBean(private val type:Int): MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

    val hotDatas = ArrayList<CommentBean.DataBean.HotBean>()

    val regulerDatas = ArrayList<CommentBean.DataBean.NewBean>()

    val talDatas = ArrayList<CommentBean.DataBean.HotBean>()
}
