/*
 * Binds search results into search_item rows, showing each result's title and create_time, plus
 * its money behind a ￥ sign.
 */
package hlhj.fhp.supreme.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.SearchBean

class SearchAdp(datas:ArrayList<SearchBean.DataBean>):BaseQuickAdapter<SearchBean.DataBean,BaseViewHolder>(R.layout.search_item,datas){
    override fun convert(helper: BaseViewHolder?, item: SearchBean.DataBean?) {
        // The calls can chain because setText returns the holder, and a null helper skips the
        // whole chain.
        helper?.setText(R.id.itemName,item?.title)
                ?.setText(R.id.itemTime,item?.create_time)
                ?.setText(R.id.itemPrice,"￥"+item?.money)
    }
}
