/*
 * List row whose constructor type becomes its view type, carrying two title strings that default
 * to "1" and "2", plus four string lists.
 */
package hlhj.fhp.supreme.javabean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiBean( private val type:Int):MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

    var strTittle1: String = "1"
    var strTittle2: String = "2"
    var preReadDatas = ArrayList<String>()
    var limitDatas = ArrayList<String>()
    val alreadyDatas=ArrayList<String>()
    val sceneDatas=ArrayList<String>()
}
