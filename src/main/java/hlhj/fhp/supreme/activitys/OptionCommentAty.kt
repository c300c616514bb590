/*
 * Shows the comment page for one object: a header built from the launching intent's image, title
 * and description, then a "热评" (hot) block and a "最新" (newest) block. The outer RecyclerView has
 * exactly three rows. The hot and newest rows each hold an inner RecyclerView whose adapter shares
 * its list with hotBean or regularBean, so loading comments only fills those lists and notifies
 * the inner adapters. A teacher check runs asynchronously and gates the per-comment reply buttons.
 * pid carries the reply target from a tapped reply button (or the cleared input area) to the post
 * request, which on success clears pid and both lists and reloads them.
 */
package hlhj.fhp.supreme.activitys

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.HotListAdp
import hlhj.fhp.supreme.adapters.ReplyAdp
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.CommentBean
import hlhj.fhp.supreme.javabean.CommentMultiBean
import hlhj.fhp.supreme.javabean.IsTeacherBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

/*
*@function: 评论页面
*/

class OptionCommentAty:BaseAty(){

    /**
     * Stays false until the ISTEACH response arrives with code 1 and status 2, so reply taps made
     * before then show the "only teachers" toast.
     */
    var isTeacher = false
    private val datas = ArrayList<CommentMultiBean>()
    private lateinit var hotAdp:BaseQuickAdapter<CommentBean.DataBean.HotBean, BaseViewHolder>
    private lateinit var regulerAdp:BaseQuickAdapter<CommentBean.DataBean.NewBean, BaseViewHolder>
    private lateinit var adp: BaseMultiItemQuickAdapter<CommentMultiBean, BaseViewHolder>
    private var img = ""
    private var tittle = ""
    private var des = ""
    var objectId = ""
    /**
     * An empty value sends the post as a top-level comment; a reply button sets it to the tapped
     * comment's id, and a tap on showEt resets it.
     */
    var pid = ""//回复谁，concent实体类的id
    // 条目类型：1 头部，2 热评，3 最新
    val headBean  = CommentMultiBean(1)
    val hotBean = CommentMultiBean(2)
    val regularBean = CommentMultiBean(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN pans the window to keep the focused input visible instead of resizing the
        // layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun getContentId(): Int {
        return R.layout.activity_option_comment_aty
    }
    override fun initView() {
        // The launching intent must carry img, tittle, des and oid, because a missing extra is
        // null and cannot be assigned to these non-null properties.
        img = intent.getStringExtra("img")
        tittle = intent.getStringExtra("tittle")
        des = intent.getStringExtra("des")
        objectId = intent.getStringExtra("oid")
        // Posts with no parameters, and the result only ever flips isTeacher to true.
        OkGo.post<IsTeacherBean>(Urls.baseUrl+Urls.ISTEACH).execute(object:JsonCallBack<IsTeacherBean>(this){
            override fun onSuccess(response: Response<IsTeacherBean>?) {
                val bean = response?.body()
                if (bean?.code==1){
                    if(bean.data.status == 2){
                        isTeacher = true
                    }
                }
            }
        })
        // This adapter is handed hotBean.hotDatas itself, not a copy, so later addAll/clear on
        // that list changes what it shows once notified.
        hotAdp = object : BaseQuickAdapter<CommentBean.DataBean.HotBean, BaseViewHolder>(R.layout.option_comment_item,hotBean.hotDatas) {
            override fun convert(helper: BaseViewHolder?, item: CommentBean.DataBean.HotBean?) {
                Glide.with(mContext).load(item?.avatar).asBitmap().into(helper?.getView<ImageView>(R.id.ivAvatar))
                // Only the last character of the name plus "*" is shown, e.g. full_name "abc"
                // gives "c*", and an empty name gives "*".
                helper?.setText(R.id.itemName,item?.full_name?.takeLast(1).toString()+"*")
                // create_time must be present and parse as a Long before it is formatted by
                // MyUtils.convertTimeToCustom.
                helper?.setText(R.id.itemTime,MyUtils.convertTimeToCustom(item?.create_time!!.toLong()))
                helper?.setText(R.id.itemContent,item?.content)
                val listView = helper?.getView<ListView>(R.id.listView_trench)
                val btRep = helper?.getView<ImageView>(R.id.btRep)
                LogUtil.log("设置评论的listView")
                // Nested replies go into the item's ListView through HotListAdp, and the ListView
                // is hidden when the item has no son list.
                if(item?.son != null){
                    listView?.visibility = View.VISIBLE
                    val hotListAdp = HotListAdp(item?.son as ArrayList<CommentBean.DataBean.HotBean.SonBeanX>,mContext)
                    listView?.adapter = hotListAdp
                }else{
                    listView?.visibility = View.GONE
                }
                // Only a teacher can reply. The tap focuses the shared input, stores this
                // comment's id in pid and opens the keyboard.
                btRep?.setOnClickListener{
                    if (isTeacher){
                        // The input is made focusable first so that requestFocus can take effect.
                        findViewById<EditText>(R.id.etContent).isFocusable = true
                        findViewById<EditText>(R.id.etContent).isFocusableInTouchMode = true
                        findViewById<EditText>(R.id.etContent).requestFocus()
                        pid = item?.id.toString()
                        val inputManager = findViewById<EditText>(R.id.etContent).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(findViewById(R.id.etContent),0)
                    }else{
                        MyUtils.toast("只有老师能够回复别人")
                    }
                }
            }

        }
        // Same binding as the hot adapter but over regularBean.regulerDatas, with replies shown
        // through ReplyAdp. Here the reply ListView's visibility is not changed.
        regulerAdp = object : BaseQuickAdapter<CommentBean.DataBean.NewBean, BaseViewHolder>(R.layout.option_comment_item,regularBean.regulerDatas) {
            override fun convert(helper: BaseViewHolder?, item: CommentBean.DataBean.NewBean?) {
                Glide.with(mContext).load(item?.avatar).asBitmap().into(helper?.getView<ImageView>(R.id.ivAvatar))
                helper?.setText(R.id.itemName,item?.full_name?.takeLast(1).toString()+"*")
                helper?.setText(R.id.itemTime,MyUtils.convertTimeToCustom(item?.create_time!!.toLong()))
                helper?.setText(R.id.itemContent,item?.content)
                val listView = helper?.getView<ListView>(R.id.listView_trench)
                if(item?.son != null){
                    val replyAdp = ReplyAdp(mContext, item?.son as ArrayList<CommentBean.DataBean.NewBean.SonBean>)
                    listView?.adapter = replyAdp
                }else{
                    // A recycled row drops the replies of the comment it showed before.
                    listView?.adapter = null
                }
                val btRep = helper?.getView<ImageView>(R.id.btRep)
                btRep?.setOnClickListener {
                    if (isTeacher){
                        findViewById<EditText>(R.id.etContent).isFocusable = true
                        findViewById<EditText>(R.id.etContent).isFocusableInTouchMode = true
                        findViewById<EditText>(R.id.etContent).requestFocus()
                        pid = item?.id.toString()
                        val inputManager = findViewById<EditText>(R.id.etContent).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(findViewById(R.id.etContent),0)
                    }else{
                        MyUtils.toast("只有老师能够回复别人")
                    }
                }
            }

        }
        // The order of these adds fixes the row order: header, then hot, then newest.
        datas.add(headBean)
        datas.add(hotBean)
        datas.add(regularBean)
        // Types 2 and 3 share the option_comment_ar layout and differ only in their label and in
        // which inner adapter is attached.
        adp = object :BaseMultiItemQuickAdapter<CommentMultiBean,BaseViewHolder>(datas){
            init {
                addItemType(1,R.layout.option_comment_head)
                addItemType(2,R.layout.option_comment_ar)
                addItemType(3,R.layout.option_comment_ar)
            }
            override fun convert(helper: BaseViewHolder?, item: CommentMultiBean?) {
                // The branch follows the view type registered with addItemType for each row, 1 for
                // the header, 2 for hot and 3 for newest.
                when(helper?.itemViewType){
                    1 ->{
                        helper?.setText(R.id.tvTittle,tittle)
                        helper?.setText(R.id.tvDes,des)
                        Glide.with(mContext).load(img).into(helper?.getView<ImageView>(R.id.ivTest))
                    }
                    2 ->{
                        helper?.setText(R.id.tv_st,"热评")
                        val recyclerView:RecyclerView = helper!!.getView(R.id.recyclerview_trench)
                        // The inner adapter and a vertical LinearLayoutManager are attached each
                        // time this row is bound.
                        recyclerView.adapter = hotAdp
                        recyclerView.layoutManager = LinearLayoutManager(this@OptionCommentAty,LinearLayoutManager.VERTICAL,false)

                    }
                    3->{
                        helper?.setText(R.id.tv_st,"最新")
                        val view:RecyclerView = helper!!.getView(R.id.recyclerview_trench)
                        view.adapter = regulerAdp
                        view.layoutManager = LinearLayoutManager(this@OptionCommentAty,LinearLayoutManager.VERTICAL,false)

                    }
                }

            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adp
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        // This runs last because the response handler calls notifyDataSetChanged on hotAdp and
        // regulerAdp, which are lateinit and must already exist.
        disPatchData()
    }

    /**
     * Fetches comments for the intent's oid and type (default 1) and appends them to the shared
     * lists. Because it only appends, callers must clear both lists first to avoid duplicate rows.
     */
    fun disPatchData() {
        OkGo.get<CommentBean>(Urls.baseUrl+Urls.commentList)
                .params("object_id",intent.getStringExtra("oid"))
                .params("type",intent.getIntExtra("type",1))
                .execute(object:JsonCallBack<CommentBean>(this){
                    override fun onSuccess(response: Response<CommentBean>?) {
                        val bean = response?.body()
                        if (bean?.code == 1){
                            if (bean.data != null){
                                if (bean.data.hot != null){
                                    // Only the inner adapter is notified; the outer list keeps the
                                    // same three rows.
                                    hotBean.hotDatas.addAll( bean.data.hot!!)
                                    hotAdp.notifyDataSetChanged()
                                }
                                if (bean.data.newX != null){
                                    regularBean.regulerDatas.addAll(bean.data.newX!!)
                                    regulerAdp.notifyDataSetChanged()
                                }

                            }
                        }
                    }
                })
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.showEt)
                .setOnClickListener {
                    // Clearing pid here makes the next post a top-level comment rather than a
                    // reply to the last tapped comment.
                    pid = ""
                val inputManager = findViewById<EditText>(R.id.etContent).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Unlike the reply buttons, this path does not request focus before showing the
                // keyboard.
                inputManager.showSoftInput(findViewById(R.id.etContent),0)
                }
        findViewById<ImageView>(R.id.btExit)
                .setOnClickListener {
                    finish()
                }
        findViewById<TextView>(R.id.btComment)
                .setOnClickListener {
                    // An empty input sends nothing.
                    if (findViewById<EditText>(R.id.etContent).text.length !=0){
                        OkGo.post<BaseBean>(Urls.baseUrl+Urls.HUIFU)
                                .params("object_id",objectId)
                                .params("type",1)
                                .params("content",findViewById<EditText>(R.id.etContent).text.toString())
                                .params("parent_id",pid)
                                .execute(object:JsonCallBack<BaseBean>(this){
                                    override fun onSuccess(response: Response<BaseBean>?) {
                                        val bean = response?.body()
                                        if (bean?.code== 1){
                                            findViewById<EditText>(R.id.etContent).setText("")
                                            pid = ""
                                            // On success both lists are emptied before
                                            // disPatchData appends the fresh result, so no comment
                                            // appears twice. Any other code only toasts the
                                            // server's msg and keeps the typed text.
                                            hotBean.hotDatas.clear()
                                            regularBean.regulerDatas.clear()
                                            disPatchData()
                                        }else{
                                            MyUtils.toast(bean?.msg)
                                        }
                                    }

                                })
                    }

                }
    }

}
