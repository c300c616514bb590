/*
 * Shows one extension user's profile and that user's orders, looked up by the "id" string extra
 * that MyExtension puts in the launching Intent. initView builds adp over datas, attaches it to
 * listView and sends the POST. The success callback fills userName, userNick and time from
 * data.user, appends data.order to datas and refreshes the list. adp is lateinit, so it must be
 * assigned before the callback reaches notifyDataSetChanged, which the order inside initView
 * ensures.
 */
package hlhj.fhp.supreme.activitys

import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ExtensionDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_my_extension_detail_aty.*

class MyExtensionDetailAty : BaseAty() {

    private lateinit var adp: BaseQuickAdapter<ExtensionDetailBean.DataBean.OrderBean, BaseViewHolder>
    private val datas = arrayListOf<ExtensionDetailBean.DataBean.OrderBean>()

    override fun getContentId(): Int {
        return R.layout.activity_my_extension_detail_aty
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        adp = object : BaseQuickAdapter<ExtensionDetailBean.DataBean.OrderBean, BaseViewHolder>(R.layout.extension_detail_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: ExtensionDetailBean.DataBean.OrderBean?) {
                helper?.setText(R.id.orderNum, item?.order_sn)
                // Both amounts get a ￥ prefix through string concatenation, so a null item or
                // field would show as ￥null.
                helper?.setText(R.id.orderPrice, "￥" + item?.money)
                helper?.setText(R.id.moeny, "￥" + item?.omoney)
            }
        }
        listView.adapter = adp
        listView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        disPatchData()
    }

    private fun disPatchData() {
        // The id goes out as the "id" form parameter exactly as received; disPatchData runs once
        // per initView call, so each order list is appended only once.
        OkGo.post<ExtensionDetailBean>(Urls.baseUrl + Urls.EXTENSION_DETAIL)
                .params("id", intent.getStringExtra("id"))
                .execute(object : JsonCallBack<ExtensionDetailBean>(this) {
                    override fun onSuccess(response: Response<ExtensionDetailBean>?) {
                        var bean = response?.body()
                        // A code other than 1, or a null body, leaves the header views and the
                        // list as they were.
                        if (bean != null && bean.code == 1) {
                            userName.text = bean.data.user.name
                            userNick.text = bean.data.user.user_nickname
                            // create_time is passed unchanged to MyUtils.timeStampToStrYMD, and
                            // its result fills the time view.
                            time.text = MyUtils.timeStampToStrYMD(bean.data.user.create_time)
                            datas.addAll(bean.data.order)
                            adp.notifyDataSetChanged()
                        }
                    }
                })

    }


}
