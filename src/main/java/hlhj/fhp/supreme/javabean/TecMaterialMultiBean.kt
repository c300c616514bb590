/*
 * List row whose constructor type becomes its view type; the book and video lists hold single
 * MallBean entries, while moreData holds whole MallBean.DataBeanX groups.
 */
package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity

class TecMaterialMultiBean(private val type:Int):MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

    /*技术资料界面多类型实体类*/
    var strTittle: String = ""
    val bookDatas=ArrayList<MallBean.DataBeanX.DataBean>()
    val videoData = ArrayList<MallBean.DataBeanX.DataBean>()
    val moreData=ArrayList<MallBean.DataBeanX>()

}
