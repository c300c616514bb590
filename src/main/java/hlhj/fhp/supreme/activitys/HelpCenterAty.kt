/*
 * Lists help articles fetched from the TEXT endpoint with cid 25 and opens one in TextDetailAty
 * when it is tapped. datas is the list the adapter displays, so the network callback fills it and
 * then notifies adp. initListener uses adp, so initView must have run first to assign it.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.TextBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_help_center_aty.*

class HelpCenterAty: BaseAty() {

                  private val datas= ArrayList<TextBean.DataBean>()
                private  lateinit var adp:BaseQuickAdapter<TextBean.DataBean,BaseViewHolder>

    override fun getContentId(): Int = R.layout.activity_help_center_aty

    override fun initView() {
         adp= object : BaseQuickAdapter<TextBean.DataBean, BaseViewHolder>(R.layout.help_item, datas) {
            override  fun convert(helper: BaseViewHolder?, item: TextBean.DataBean?) {
                // Rows are numbered from 1 by adapter position: the third row reads "3.:  "
                // followed by its post_title.
                helper?.setText(R.id.tvDesc, "" + (helper.adapterPosition + 1) + ".:  " + item?.post_title)
            }
        }
        hotList.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        hotList.adapter = adp


        OkGo.post<TextBean>(Urls.baseUrl+Urls.TEXT)
                .params("cid", 25)
                .execute(object :JsonCallBack<TextBean>(this@HelpCenterAty){
                    override fun onSuccess(response: Response<TextBean>?) {
                        val bean = response?.body()
                        // Results are appended to datas; a code other than 1 or a null body leaves
                        // the list empty.
                        if (bean?.code==(1)){
                            datas.addAll(bean.data)
                            adp.notifyDataSetChanged()
                        }
                    }
                })




    }

    override fun initListener() {

        btExit.setOnClickListener {
            finish()
        }

        adp.setOnItemClickListener (object :BaseQuickAdapter.OnItemClickListener{
            // position indexes datas directly, and the article id is passed as a String under
            // "id".
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent=Intent(this@HelpCenterAty,TextDetailAty::class.java)
                intent.putExtra("id",datas[position].id.toString())
                startActivity(intent)
            }

        })

        // btNoSolution opens ReportAty without closing this screen.
        btNoSolution.setOnClickListener {
            val intent=Intent(this@HelpCenterAty,ReportAty::class.java)
            startActivity(intent)
        }
    }
}
