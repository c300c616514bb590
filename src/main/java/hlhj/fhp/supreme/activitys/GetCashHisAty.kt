/*
 * Shows the user's withdrawal history as a vertical list. The adapter is bound to the datas list.
 * disPatchData posts once to GETCASHHIS from initView, appends the returned rows and notifies the
 * adapter. Each row shows the amount, a formatted time and a status label.
 */
package hlhj.fhp.supreme.activitys

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.GetCashHisBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class GetCashHisAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.getcash_his
    }

    private lateinit var adp: BaseQuickAdapter<GetCashHisBean.DataBean, BaseViewHolder>
    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged
     * refreshes the rows.
     */
    private val datas = ArrayList<GetCashHisBean.DataBean>()
    override fun initView() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
        adp = object : BaseQuickAdapter<GetCashHisBean.DataBean, BaseViewHolder>(R.layout.getcash_his_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: GetCashHisBean.DataBean?) {
                helper?.setText(R.id.itemPrice,"￥${item?.money}")
                // create_time arrives as a string and is parsed to Long before
                // MyUtils.timeStampToStr formats it.
                helper?.setText(R.id.itemTime,MyUtils.timeStampToStr(item?.create_time?.toLong()!!))
                // Status is compared as a string. Only "1", "2" and "3" set a label; any other
                // value leaves itemStatus untouched.
                when(item?.status){
                    "1"->helper?.setText(R.id.itemStatus,"处理中")
                    "2"->helper?.setText(R.id.itemStatus,"已完成")
                    "3"->helper?.setText(R.id.itemStatus,"未通过")
                }
            }

        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adp
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        disPatchData()

    }

    private fun disPatchData() {
        // A single POST with no parameters, so the whole history comes in one response.
        OkGo.post<GetCashHisBean>(Urls.baseUrl + Urls.GETCASHHIS).execute(object : JsonCallBack<GetCashHisBean>(this@GetCashHisAty) {
            override fun onSuccess(response: Response<GetCashHisBean>?) {
                // Closes the loading dialog before the body is handled.
                loadingDialog.dismiss()
                val cashHisBean = response!!.body()
                if (cashHisBean.code == 1) {
                    if (cashHisBean.data != null) {
                        // Appends instead of replacing, which is fine because the request runs
                        // only once, from initView.
                        datas.addAll(cashHisBean.data)
                        adp.notifyDataSetChanged()
                    }

                } else {
                    MyUtils.toast(cashHisBean.msg)
                }
            }


        })
    }


}
