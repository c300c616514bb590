/*
 * List row whose constructor type becomes its view type, holding moreDatas strings.
 */
package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity

class JiePanVideoHeadBean(private val type:Int):MultiItemEntity {/*面对解判视频头部基础类*/
    override fun getItemType(): Int {
        return type
    }

    val moreDatas = ArrayList<String>()
}
