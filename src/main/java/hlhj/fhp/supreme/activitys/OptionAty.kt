/*
 * Shows a server-fed list of items in a pull-to-refresh list, with a header whose description text
 * is loaded separately. initView builds the adapter over the shared datas list, adds the header
 * and starts the first load. Refresh and load-more change page and call getData again, which
 * appends each returned page to datas. Tapping an item opens OptionDetailAty with that item's
 * type, id and category name.
 */
package hlhj.fhp.supreme.activitys

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.OptionBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_option_aty.*

class OptionAty : BaseAty(), SpringView.OnFreshListener {
    private lateinit var adp: BaseQuickAdapter<OptionBean.DataBean, BaseViewHolder>
    private lateinit var head: View
    // Starts at 1; onLoadmore increments it and onRefresh resets it to 1, so getData always
    // requests the page stored here.
    private var page = 1//当前页码
    private var des = ""//描述
    private val datas = ArrayList<OptionBean.DataBean>()//数据

    override fun getContentId(): Int {
        return R.layout.activity_option_aty
    }

    override fun initView() {
        head = LayoutInflater.from(this).inflate(R.layout.read_head, null)
        // The adapter wraps the same datas list, so addAll or clear followed by
        // notifyDataSetChanged is enough to update the rows.
        adp = object : BaseQuickAdapter<OptionBean.DataBean, BaseViewHolder>(R.layout.jiepan_list_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: OptionBean.DataBean?) {//数据绑定
                helper?.setText(R.id.itemTitle, item?.title)
                // create_time is parsed to Long and shown as year-month-day; the non-null
                // assertion throws if the item or its create_time is null.
                helper?.setText(R.id.itemTime, MyUtils.timeStampToStrYMD(item?.create_time!!.toLong()))
                helper?.setText(R.id.itemType, "分类:" + item?.cat_name)

                Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView<ImageView>(R.id.item_img))
            }
        }
        recyclerview.adapter = adp
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adp.addHeaderView(head)
        // The shared header layout has a btVip button that this screen hides.
        head.findViewById<TextView>(R.id.btVip).visibility = View.GONE
        getData()
        spView.setListener(this)
        spView.footer = DefaultFooter(this)
        spView.header = DefaultHeader(this)
    }

    private fun getData() {
        // Ends any running refresh or load-more animation when requests are sent, not when their
        // responses arrive.
        spView.onFinishFreshAndLoad()
        // Asks for 10 items per page; only a body with code 1 appends its data, and any other
        // reply leaves the list unchanged.
        OkGo.post<OptionBean>(Urls.baseUrl + Urls.OPTION)
                .params("page", page)
                .params("page_size", 10)
                .execute(object : JsonCallBack<OptionBean>(this@OptionAty) {
                    override fun onSuccess(response: Response<OptionBean>?) {
                        val body = response?.body()
                        if (body != null && body.code==1) {
                            datas.addAll(body.data)
                            adp.notifyDataSetChanged()
                        }
                    }
                })

        // Runs on every getData call, so each refresh and load-more sets the header's tv2 text
        // again; any other reply shows the server msg, or a fallback if the body is null.
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE)
                .params("type", "viewpoint_des")
                .execute(object : JsonCallBack<PhoneBean>(this@OptionAty) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val body = response?.body()
                        if (body!=null && body.code==1) {
                            head.findViewById<TextView>(R.id.tv2).text = body.data.viewpoint_des
                        }else{
                            ToastUtils.toast(this@OptionAty, body?.msg ?: "服务器错误")
                        }

                    }
                })

    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        adp.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@OptionAty, OptionDetailAty::class.java)
            intent.putExtra("type",datas[position].type)
            intent.putExtra("id",datas[position].id)
            intent.putExtra("cat_name",datas[position].cat_name)
            startActivity(intent)

        }
    }

    override fun onLoadmore() {//上拉
        page += 1
        getData()
    }

    override fun onRefresh() {//下拉
        page = 1
        // Emptying datas before the request leaves the list blank until page 1 arrives.
        datas.clear()
        getData()
    }
}
