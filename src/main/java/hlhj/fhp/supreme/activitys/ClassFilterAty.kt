/*
 * Shows a server-fetched list of courses for one category and level, and lets the user switch
 * level through a dropdown popup. initView reads the category id, level id and title from the
 * intent, builds the list adapter over datas and starts the first POST. On success, the handler
 * appends the items and level options and then creates the popup. Choosing a level sets level_id,
 * clears both lists and posts again. Tapping a row opens ClassDetailAty with that row's id.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.TypePop
import hlhj.fhp.supreme.javabean.ClassListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_class_filter_aty.*

class ClassFilterAty : BaseAty(), TypePop.OnTypeSelectListener {

    // Backed by datas itself, so changing that list and then calling notifyDataSetChanged is how
    // rows are updated.
    private lateinit var adp: BaseQuickAdapter<ClassListBean.DataBeanX.DataBean, BaseViewHolder>
    private var level_id = "1"
    private val levelDatas = ArrayList<ClassListBean.DataBeanX.LevelBean>()
    private lateinit var typePop: TypePop
    private val datas = ArrayList<ClassListBean.DataBeanX.DataBean>()
    private lateinit var cid:String
    override fun getContentId(): Int {
//        全部课程中转大类页面
        return R.layout.activity_class_filter_aty
    }

    override fun initView() {
        cid =intent.getStringExtra("cat_id")
        level_id = intent.getStringExtra("lid")
        // Levels "1" to "3" all show the same prompt; any other id keeps the layout's text.
        when (level_id){
            "1" -> tvYear.text = "请选择"
            "2" -> tvYear.text = "请选择"
            "3" -> tvYear.text = "请选择"
        }
        tv1.text = intent.getStringExtra("tittle")

        adp = object : BaseQuickAdapter<ClassListBean.DataBeanX.DataBean, BaseViewHolder>(R.layout.jiepan_list_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: ClassListBean.DataBeanX.DataBean?) {
                Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView(R.id.itemImg))
                helper?.setText(R.id.itemTittle, item?.title)
                helper?.setText(R.id.itemSubTitle, item?.money)
                // create_time is read as a Long timestamp and passed to MyUtils.timeStampToStrYMD
                // for a year-month-day label.
                helper?.setText(R.id.itemTime, MyUtils.timeStampToStrYMD(item?.create_time!!.toLong()))
            }
        }
        recyclerview.adapter = adp
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        dispatchData()
    }

    private fun dispatchData() {
        // Sends the current cid and level_id; the results arrive asynchronously in onSuccess.
        OkGo.post<ClassListBean>(Urls.baseUrl + Urls.CLASS_LIST)
                .params("cat_id", cid)
                .params("level_id", level_id)
                .execute(object : JsonCallBack<ClassListBean>(this@ClassFilterAty) {
                    override fun onSuccess(response: Response<ClassListBean>?) {
                        val bean = response?.body()
                        if (bean != null)
                            if (bean.code == 1)
                                // Only the first entry of data is read: its item list fills the
                                // rows and its level list fills the popup.
                                if (bean.data[0].data != null) {
                                    datas.addAll(bean.data[0].data)
                                    levelDatas.addAll(bean.data[0].level)
                                    // The popup is built anew on each successful load, so it
                                    // offers the level options from the latest response.
                                    typePop = TypePop(this@ClassFilterAty, levelDatas, this@ClassFilterAty)
                                    adp.notifyDataSetChanged()
                                }
                    }
                })
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        tvYear.setOnClickListener {
            // typePop is only assigned after the first successful load with code 1 and non-null
            // data; a tap before that does nothing.
            if (!::typePop.isInitialized) return@setOnClickListener
            if (typePop.isShowing)
                typePop.dismiss()
            else typePop.showAsDropDown(findViewById(R.id.tvYear)) }
        adp.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val intent = Intent(this,ClassDetailAty::class.java)
            // position can index datas directly because the adapter shows that same list.
            intent.putExtra("id",datas[position].id)
            startActivity(intent)
        }
    }

    // Called by TypePop with the chosen level's id and its label, which replaces the text of
    // tvYear.
    override fun onTypeSelect(id: String,str:String) {
        level_id = id
        tvYear.text = str
        typePop.dismiss()
        // Both lists are cleared before reloading because the success handler appends rather than
        // replaces, so keeping them would duplicate rows and level options. The list is told at
        // once, so it shows no rows that are gone.
        datas.clear()
        levelDatas.clear()
        adp.notifyDataSetChanged()
        dispatchData()
    }

}
