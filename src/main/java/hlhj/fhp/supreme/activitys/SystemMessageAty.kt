/*
 * Shows the server's message list and asks the server to mark every message as read. initView
 * builds the adapter over datas and attaches it before calling getData, whose list callback
 * appends to datas and refreshes adp; calling getData earlier would reach adp before it is
 * assigned.
 */
package hlhj.fhp.supreme.activitys

import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.MessageListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_system_message_aty.*

class SystemMessageAty : BaseAty() {
    private val datas = java.util.ArrayList<MessageListBean.DataBean>()
    private lateinit var adp: BaseQuickAdapter<MessageListBean.DataBean, BaseViewHolder>
    override fun getContentId(): Int  = R.layout.activity_system_message_aty

    override fun initView() {
        adp = object : BaseQuickAdapter<MessageListBean.DataBean, BaseViewHolder>(R.layout.system_msg_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: MessageListBean.DataBean?) {
                // The unread marker shows only when status is 0; any other value, or a null item,
                // hides it.
                helper?.setVisible(R.id.imgIsRead, item?.status == 0)
                helper?.setText(R.id.itemTittle, item?.title)
                helper?.setText(R.id.itemInfo, item?.des)
                // create_time is forced non-null here, so an item without a timestamp throws while
                // it is being bound.
                helper?.setText(R.id.itemTime, MyUtils.timeStampToStr(item?.create_time!!))
            }

        }
        recyclerview.adapter = adp
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        getData()

    }

    // Both posts are sent without waiting for each other, so the read-all call may finish before
    // the list arrives. The list is not fetched again afterwards, so the markers show the state
    // the list was returned with.
    private fun getData() {
        //获取所有信息
        OkGo.post<MessageListBean>(Urls.baseUrl + Urls.MESSAGE_LIST)
                .execute(object : JsonCallBack<MessageListBean>(this) {
                    override fun onSuccess(response: Response<MessageListBean>?) {
                        val bean: MessageListBean? = response?.body()
                        if (bean != null && bean.code == 1) {
                            // The list is appended to rather than replaced, so calling getData
                            // twice would show each message twice.
                            datas.addAll(bean.data)
                            adp.notifyDataSetChanged()
                        } else {
                            MyUtils.toast(bean?.msg)
                        }
                    }
                })
        //全部阅读
        OkGo.post<BaseBean>(Urls.baseUrl + Urls.READ_ALL)
                .execute(object : JsonCallBack<BaseBean>(this) {
                    // The read-all response is ignored, and neither success nor a failing code
                    // changes the list.
                    override fun onSuccess(response: Response<BaseBean>?) {

                    }
                })
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
    }
}
