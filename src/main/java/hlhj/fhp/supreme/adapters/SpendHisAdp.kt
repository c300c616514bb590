/*
 * Binds spending-history entries into spendhis_item rows. goods, type and money appear as text,
 * with money behind a ￥ sign, and create_time is formatted by MyUtils.timeStampToStrYMD.
 */
package hlhj.fhp.supreme.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.SpendHisBean
import hlhj.fhp.supreme.utils.MyUtils

class SpendHisAdp(datas:ArrayList<SpendHisBean.DataBean>):BaseQuickAdapter<SpendHisBean.DataBean,BaseViewHolder>(R.layout.spendhis_item,datas) {
    override fun convert(helper: BaseViewHolder?, item: SpendHisBean.DataBean?) {
        helper?.setText(R.id.itemName,item?.goods.toString())
                ?.setText(R.id.itemType,item?.type.toString())
                ?.setText(R.id.itemPrice,"￥"+item?.money.toString())
                ?.setText(R.id.itemTime, MyUtils.timeStampToStrYMD(item?.create_time!!))

    }
}
