/*
 * Binds the user's own articles into myjiepan_item rows and gives each row an edit action and a
 * delete action. Edit passes the row's id, des, cat_id and title as Intent extras to
 * ArticleEditAty. Delete first asks for confirmation in an AlertDialog, then posts the id to
 * Urls.baseUrl plus Urls.DELET_ART. Only a response whose code is 1 removes the row from the
 * adapter's data and refreshes the list; any other response shows the server's message as a toast.
 */
package hlhj.fhp.supreme.adapters

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.ArticleEditAty
import hlhj.fhp.supreme.activitys.MyJiePanAty
import hlhj.fhp.supreme.javabean.ArticleListBean
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class MyJiePanAdp(datas: ArrayList<ArticleListBean.DataBean>,val activity: Activity,private val myJiePanAty: MyJiePanAty):
        BaseQuickAdapter<ArticleListBean.DataBean, BaseViewHolder>(R.layout.myjiepan_item, datas) {
    override fun convert(helper: BaseViewHolder?, item: ArticleListBean.DataBean?) {

        // The three text views get title, create_time and des in that order, and the chain is
        // skipped when helper is null.
        helper?.setText(R.id.itemName,item?.title)
                ?.setText(R.id.itemType,item?.create_time)
                ?.setText(R.id.itemTime,item?.des)
        // Glide loads the cover from img as a bitmap, and a failed load shows R.mipmap.logo
        // instead.
        Glide.with(mContext)
                .load(item?.img)
                .asBitmap()
                .error(R.mipmap.logo)
                .into(helper?.getView<ImageView>(R.id.itemPic))

        // From here helper is forced non-null. Each listener captures the item bound in this
        // convert call, so a recycled row gets new listeners for its new article.
        helper!!.getView<TextView>(R.id.tvUpdate).setOnClickListener (object :View.OnClickListener{
            override fun onClick(it: View?) {

                var intent = Intent(mContext,ArticleEditAty::class.java)

                // id is sent as a String and cid as an Int, so the edit screen must read them with
                // the matching getStringExtra and getIntExtra calls.
                intent.putExtra("id",item?.id.toString())
                intent.putExtra("des",item?.des)
                // cat_id must be non-null here, or the !! throws before the edit screen opens.
                intent.putExtra("cid",item?.cat_id!!.toInt())
                intent.putExtra("title",item?.title)

                mContext.startActivity(intent)


            }

        })


        helper.getView<TextView>(R.id.tvDelete).setOnClickListener (object :View.OnClickListener{
            override fun onClick(it: View?) {

                android.app.AlertDialog
                        .Builder(mContext)
                        .setTitle("确定删除解盘？")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->

                            var request=OkGo.post<BaseBean>(Urls.baseUrl+Urls.DELET_ART)

                            // The request carries only the article id, and onSuccess receives the
                            // response already parsed as a BaseBean.
                            request.params("id",item?.id)
                                    .execute(object : JsonCallBack<BaseBean>(activity){
                                        override fun onSuccess(response: Response<BaseBean>?) {

                                            val baseBean=response?.body()
                                            // A null body or any code other than 1 goes to the
                                            // else branch, which shows msg, or the fixed
                                            // server-error text when msg is null.
                                            if (baseBean?.code==1){
                                                // The row's item is removed, not a position, so a
                                                // list that shifted or reloaded while the request ran
                                                // loses only that article, if it still holds it.
                                                data.remove(item)
                                                // Every row is redrawn because removing by item
                                                // leaves no position to pass to a narrower notify
                                                // call.
                                                notifyDataSetChanged()

                                                dialog?.dismiss()

                                                MyUtils.toast("删除成功")
                                            }else{
                                                MyUtils.toast(baseBean?.msg ?: "服务器错误")
                                            }
                                        }
                                    })


                        })
                        .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                        .show()
            }
        })
    }

}
