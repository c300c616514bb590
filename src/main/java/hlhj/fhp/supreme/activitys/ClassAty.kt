/*
 * Shows a pull-to-refresh list of categories whose first row is a header. getData posts to the
 * class-list URL, marks every returned category as type 1, puts an empty header item of type -1 in
 * front, and appends them all to datas, which backs the multi-type adapter built in initView. A
 * second request fills des, the text the header row shows. Each category row shows at most two
 * entries in a two-column grid and offers a TypePop of levels; picking a level posts the list
 * request again for that category and level and replaces that row's grid. onRefresh clears datas
 * and runs getData again.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.TypePop
import hlhj.fhp.supreme.javabean.ClassListBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

/**
 * The SpringView set up in initListener gets this activity as its listener, so pulling the list
 * down calls onRefresh.
 */
class ClassAty : BaseAty(), SpringView.OnFreshListener {
    override fun onLoadmore() {

    }

    /**
     * datas is cleared first because getData appends; without the clear, each refresh would
     * duplicate the header and all categories. The list is told at once, so it shows no rows that
     * are gone.
     */
    override fun onRefresh() {
        datas.clear()
        adp.notifyDataSetChanged()
        getData()
    }

    override fun getContentId(): Int {
        return R.layout.activity_class_aty
    }

    override fun initView() {
        // The adapter picks a layout from each item's type: -1 uses read_head, and 1 and 0 both
        // use class_list_item. getData sets every category to type 1, so only the -1 and 1
        // branches of convert fill in content.
        adp = object : BaseMultiItemQuickAdapter<ClassListBean.DataBeanX, BaseViewHolder>(datas) {
            init {
                addItemType(-1, R.layout.read_head)
                addItemType(1, R.layout.class_list_item)
                addItemType(0, R.layout.class_list_item)
            }

            // convert runs on every bind, including rebinds of recycled views after scrolling, so
            // the click listeners, the TypePop and the inner grid adapters are built again each
            // time.
            override fun convert(helper: BaseViewHolder?, itemt: ClassListBean.DataBeanX?) {
                when (helper?.itemViewType) {
                    -1 -> {
                        // The header takes des as it is when the row is bound.
                        helper?.setText(R.id.desc, des)
                        // Hides the VIP buttons inside the shared header layout.
                        helper?.setVisible(R.id.loVip, false)
                    }
                    1 -> {

                        // lid starts at "1" and the level-selection callback below overwrites it.
                        // The more-click reads it only when tapped, so the filter screen gets the
                        // level last chosen in this binding, or "1" if none was chosen.
                        var lid = "1"
                        helper!!.getView<TextView>(R.id.tv_more).setOnClickListener { _ ->
                            if (itemt?.data == null || itemt.data.size == 0) {
                                ToastUtils.toast(mContext, "没有更多了")
                            } else {
                                // Opens the filter screen with this category's id as text, its
                                // name, and the current lid.
                                val it = Intent(this@ClassAty, ClassFilterAty::class.java)
                                it.putExtra("cat_id", itemt.id.toString())
                                it.putExtra("tittle", itemt.name)
                                it.putExtra("lid", lid)
                                startActivity(it)
                            }
                        }
                        helper.setText(R.id.tv_className, itemt?.name)
                        val textView = helper.getView<TextView>(R.id.typePop)
                        // The placeholder is set again on every bind, so a recycled view does not
                        // keep a level label chosen for another category.
                        textView.text = "请选择"
                        val types = ArrayList<ClassListBean.DataBeanX.LevelBean>()
                        // TypePop gets its own list filled from this category's levels.
                        types.addAll(itemt!!.level)
                        val typePop = TypePop(mContext, types, object : TypePop.OnTypeSelectListener {
                            // On selection, the level id goes into lid, the label replaces the
                            // placeholder, and the list is requested again with cat_id and
                            // level_id.
                            override fun onTypeSelect(id: String, str: String) {
                                lid = id
                                helper.setText(R.id.typePop, str)
                                var req = OkGo.post<ClassListBean>(Urls.baseUrl + Urls.CLASS_LIST)
                                req.params("cat_id", itemt.id)
                                        .params("level_id", id)
                                        .execute(object : JsonCallBack<ClassListBean?>(this@ClassAty) {
                                            override fun onSuccess(response: Response<ClassListBean?>?) {
                                                LogUtil.logi("点击事件")
                                                val body = response?.body()
                                                if (body != null && body.code == 1) {
                                                    val data = ArrayList<ClassListBean.DataBeanX.DataBean>()
                                                    val re = helper.getView<RecyclerView>(R.id.middleRecyclerView)
                                                    LogUtil.logi("点击事件大小" + body.data.size)
                                                    // Only the first category in the reply is read, and
                                                    // at most two of its entries are kept. For example,
                                                    // 5 entries leave indexes 0 and 1, and 1 entry
                                                    // leaves just that one.
                                                    if (body.data[0].data != null) {
                                                        if (body.data[0].data.size > 2) {
                                                            data.add(body.data[0].data[0])
                                                            data.add(body.data[0].data[1])
                                                        } else {
                                                            data.addAll(body.data[0].data)
                                                        }
                                                    }
                                                    // Each entry shows its title, its money with a ￥
                                                    // prefix, a date made from create_time as a
                                                    // timestamp, and its image through Glide. Tapping it
                                                    // opens ClassDetailAty with the entry id and its
                                                    // level_id as text.
                                                    val adp = object : BaseQuickAdapter<ClassListBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.class_item, data) {
                                                        override fun convert(helper: BaseViewHolder?, itt: ClassListBean.DataBeanX.DataBean?) {
                                                            helper?.setText(R.id.itemName, itt?.title)
                                                            helper?.setText(R.id.itemPrice, "￥" + itt?.money)
                                                            helper?.setText(R.id.itemTime, MyUtils.timeStampToStrYMD(itt?.create_time!!.toLong()))
                                                            Glide.with(mContext).load(itt?.img).asBitmap().into(helper?.getView<ImageView>(R.id.itemImg))
                                                            helper?.getView<RelativeLayout>(R.id.relative)?.setOnClickListener {
                                                                val it = Intent(this@ClassAty, ClassDetailAty::class.java)
                                                                it.putExtra("id", itt?.id)
                                                                it.putExtra("lid", itt?.level_id.toString())
                                                                startActivity(it)
                                                            }
                                                        }
                                                    }
                                                    // This replaces whatever adapter the row's grid had.
                                                    // With two columns, two entries fill one grid row.
                                                    re?.adapter = adp
                                                    re?.layoutManager = GridLayoutManager(mContext, 2)
                                                } else {
                                                    MyUtils.toast(body?.msg)
                                                }
                                            }
                                        })
                            }
                        })
                        // Tapping the level text toggles the popup, which drops down under that
                        // text.
                        textView.setOnClickListener {
                            if (typePop.isShowing) {
                                typePop.dismiss()
                            } else {
                                typePop.showAsDropDown(textView)
                            }
                        }
                        //中间recyclerview的数据
                        if (itemt.data == null || itemt.data.size == 0) {
                            val re = helper.getView<RecyclerView>(R.id.middleRecyclerView)
                            val data = ArrayList<ClassListBean.DataBeanX.DataBean>()
                            val adp = object : BaseQuickAdapter<ClassListBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.class_item, data) {
                                override fun convert(helper: BaseViewHolder?, itt: ClassListBean.DataBeanX.DataBean?) {
                                    helper?.setText(R.id.itemName, itt?.title)
                                    helper?.setText(R.id.itemPrice, "￥" + itt?.money)
                                    helper?.setText(R.id.itemTime, MyUtils.timeStampToStrYMD(itt?.create_time!!.toLong()))
                                    Glide.with(mContext).load(itt?.img).asBitmap().into(helper?.getView<ImageView>(R.id.itemImg))
                                    helper?.getView<RelativeLayout>(R.id.relative)?.setOnClickListener {
                                        val it = Intent(this@ClassAty, ClassDetailAty::class.java)
                                        it.putExtra("id", itt?.id)
                                        LogUtil.e("fhpp", itt?.level_id.toString())
                                        it.putExtra("lid", itt?.level_id.toString())
                                        startActivity(it)
                                    }
                                }
                            }
                            re?.adapter = adp
                            re?.layoutManager = GridLayoutManager(mContext, 2)
                        } else {
                            if (itemt.data != null) {
                                val re = helper.getView<RecyclerView>(R.id.middleRecyclerView)
                                val data = ArrayList<ClassListBean.DataBeanX.DataBean>()
                                // Applies the same two-entry cap as the level reply: a category
                                // with more than two entries shows only its first two.
                                if (itemt.data.size > 2) {
                                    data.add(itemt.data[0])
                                    data.add(itemt.data[1])
                                } else {
                                    data.addAll(itemt.data)
                                }

                                // Binds each entry the same way as the grid built from a level
                                // reply, but also logs its level_id before opening the detail
                                // screen.
                                val adp = object : BaseQuickAdapter<ClassListBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.class_item, data) {
                                    override fun convert(helper: BaseViewHolder?, itt: ClassListBean.DataBeanX.DataBean?) {
                                        helper?.setText(R.id.itemName, itt?.title)
                                        helper?.setText(R.id.itemPrice, "￥" + itt?.money)
                                        helper?.setText(R.id.itemTime, MyUtils.timeStampToStrYMD(itt?.create_time!!.toLong()))
                                        Glide.with(mContext).load(itt?.img).asBitmap().into(helper?.getView<ImageView>(R.id.itemImg))
                                        helper?.getView<RelativeLayout>(R.id.relative)?.setOnClickListener {
                                            val it = Intent(this@ClassAty, ClassDetailAty::class.java)
                                            it.putExtra("id", itt?.id)
                                            LogUtil.e("fhpp", itt?.level_id.toString())
                                            it.putExtra("lid", itt?.level_id.toString())
                                            startActivity(it)
                                        }
                                    }
                                }
                                re?.adapter = adp
                                re?.layoutManager = GridLayoutManager(mContext, 2)
                            }
                        }

                    }
                }
            }
        }
        // The vertical list gets its adapter and layout manager before the first load, so rows
        // appear as soon as datas is filled.
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adp
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // adp was assigned just above, so the request callbacks can notify it.
        getData()
    }

    private fun getData() {
        // This request sends no parameters, unlike the per-level request in convert, which sends
        // cat_id and level_id.
        var req = OkGo.post<ClassListBean>(Urls.baseUrl + Urls.CLASS_LIST)
        req.execute(object : JsonCallBack<ClassListBean?>(this) {
            override fun onSuccess(response: Response<ClassListBean?>?) {
                // The refresh indicator stops on any successful reply, including one whose code is
                // not 1.
                findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
                if (response?.body() != null && response.body()?.code == 1) {
                    // The list has to be mutable so the header can be inserted at index 0.
                    val datasF = response.body()?.data as MutableList<ClassListBean.DataBeanX>
                    // Each category becomes type 1 so the adapter uses the category layout and
                    // branch. With no categories, 0..-1 is empty and the loop does nothing. With 3
                    // categories, datas gains 4 items, header first.
                    for (i in 0..(datasF.size - 1)) {
                        datasF[i].type = 1
                    }
                    // The header carries no data of its own; only its type, -1, matters, because
                    // that selects read_head.
                    val header = ClassListBean.DataBeanX()
                    header.type = -1
                    datasF.add(0, header)
                    // Items are appended rather than replaced, which is why onRefresh clears datas
                    // before calling getData.
                    datas.addAll(datasF)
                    adp.notifyDataSetChanged()
                }
            }

            // A failed request stops the refresh indicator too.
            override fun onError(response: Response<ClassListBean?>?) {
                super.onError(response)
                findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
            }
        })

        // This request runs on its own beside the list request, and either may answer first. It
        // sets des without notifying the adapter, so the header shows the new text the next time
        // it is bound.
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE).params("type", "class").execute(object : JsonCallBack<PhoneBean>(this) {
            override fun onSuccess(response: Response<PhoneBean>?) {
                val body = response!!.body()
                if (body != null && body.code == 1) {
                    des = body.data.classX
                } else {
                    // A failed reply without a body or message shows "服务器错误".
                    ToastUtils.toast(this@ClassAty, body?.msg ?: "服务器错误")
                }
            }
        })
    }

    /**
     * adp is lateinit, so it must be assigned in initView before getData's callbacks or onRefresh
     * touch it.
     */
    private lateinit var adp: BaseMultiItemQuickAdapter<ClassListBean.DataBeanX, BaseViewHolder>
    override fun initListener() {
        // The SpringView gets a default pull header, and this activity as the listener that
        // receives onRefresh.
        findViewById<SpringView>(R.id.spView).setHeader(DefaultHeader(this))
        findViewById<SpringView>(R.id.spView).setListener(this)
        // The exit button closes the screen.
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
    }

    /**
     * datas is the adapter's backing list. It is changed in place and each change is followed by
     * notifyDataSetChanged, and after every load the header is at index 0.
     */
    private val datas = ArrayList<ClassListBean.DataBeanX>()
    /**
     * des is set from the PHONE reply's classX field and read when the header row binds.
     */
    var des = ""
}
