/*
 * Shows the user's submitted lessons with their type, price, submit date and review status, and
 * opens CoverAty for a new submission. initView builds an adapter over the shared datas list and
 * loads it once. Pull-to-refresh clears that list and reloads from the same endpoint, appending
 * results and notifying the adapter. Load-more does nothing, so the whole list comes from one
 * request.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.CoverListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_cover_list_aty.*

class CoverListAty : BaseAty(), SpringView.OnFreshListener {

    // Backing list handed to the adapter by reference; every change is followed by
    // notifyDataSetChanged.
    private val datas = ArrayList<CoverListBean.DataBean>()

    private lateinit var adp: BaseQuickAdapter<CoverListBean.DataBean, BaseViewHolder>

    override fun getContentId(): Int {
        return R.layout.activity_cover_list_aty
    }

    override fun initView() {
        setSp()
        // Binds one row: type 1 shows video, any other type audio, and status 0, 1 and 2 map to
        // pending, approved and rejected.
        adp = object : BaseQuickAdapter<CoverListBean.DataBean, BaseViewHolder>(R.layout.cover_list_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: CoverListBean.DataBean?) {
                val status = item?.status
                Glide.with(mContext).load(item?.img).into(helper?.getView<ImageView>(R.id.itemIcon))
                helper?.setText(R.id.itemTittle, item?.title)
                if (item != null && item.type == 1) helper?.setText(R.id.itemType, "类    型：视频")
                else helper?.setText(R.id.itemType, "类    型：音频")
                helper?.setText(R.id.itemPrice, "发布价格：￥" + item?.money)
                // create_time is converted to Int and formatted as year-month-day.
                helper?.setText(R.id.itemTime, "自荐时间：" + MyUtils.timeStampToStrYMD(item!!.create_time!!.toInt()))
                when (status) {
                    0 -> helper?.setText(R.id.itemStatus, "自荐状态： 审核中")
                    1 -> helper?.setText(R.id.itemStatus, "自荐状态： 审核通过")
                    2 -> helper?.setText(R.id.itemStatus, "自荐状态： 拒绝通过")
                }
            }
        }
        listView.adapter = adp
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Items are appended only for code 1 with a non-empty list; other responses leave the list
        // as it was.
        OkGo.post<CoverListBean>(Urls.baseUrl + Urls.COVER_LIST)
                .execute(object : JsonCallBack<CoverListBean>(this) {
                    override fun onSuccess(response: Response<CoverListBean>?) {
                        val bean = response?.body()
                        val list = bean?.data
                        if (bean != null && bean.code == 1) {
                            if (list != null && list.size > 0) {
                                datas.addAll(list)
                                adp.notifyDataSetChanged()
                            }
                        }
                    }
                })

    }

    private fun setSp() {
        // The header enables pull-down refresh, and this activity receives onRefresh and
        // onLoadmore.
        spView.setHeader(DefaultHeader(this))
        spView.setListener(this)
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }

        btSelf.setOnClickListener {
            val intent = Intent(this, CoverAty::class.java)
            startActivity(intent)
        }
    }

    override fun onRefresh() {
        // Clearing before the request keeps the reloaded items from being appended after the old
        // ones; the list is told at once, so it shows no rows that are gone.
        datas.clear()
        adp.notifyDataSetChanged()
        OkGo.post<CoverListBean>(Urls.baseUrl + Urls.COVER_LIST)
                .execute(object : JsonCallBack<CoverListBean>(this) {
                    override fun onSuccess(response: Response<CoverListBean>?) {
                        // The refresh header is closed as soon as a success callback runs, before
                        // the response is checked.
                        spView.onFinishFreshAndLoad()
                        val bean = response?.body()
                        val list = bean?.data
                        if (bean != null && bean.code == 1) {
                            if (list != null && list.size > 0) {
                                datas.addAll(list)
                                adp.notifyDataSetChanged()
                            }
                        }
                    }

                    // A failed request closes the refresh header too.
                    override fun onError(response: Response<CoverListBean>?) {
                        super.onError(response)
                        spView.onFinishFreshAndLoad()
                    }
                })

    }

    // Left empty, so pulling up loads nothing more.
    override fun onLoadmore() {
    }
}
