/*
 * Binds each article's title, create_time and img to a jiepan_list_item row through
 * BaseQuickAdapter.
 */
package hlhj.fhp.supreme.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ArticleListBean

class JiePanListAdp(datas: ArrayList<ArticleListBean.DataBean>) : BaseQuickAdapter<ArticleListBean.DataBean, BaseViewHolder>(R.layout.jiepan_list_item, datas) {
    override fun convert(helper: BaseViewHolder?, item: ArticleListBean.DataBean?) {
        helper?.setText(R.id.itemName, item?.title)
        helper?.setText(R.id.itemTime, item?.create_time)
        // If the image fails to load, R.mipmap.logo is shown instead.
        Glide.with(mContext).load(item?.img).asBitmap().error(R.mipmap.logo).into(helper?.getView<ImageView>(R.id.itemImg))
    }

}
