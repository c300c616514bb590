/*
 * Shows one class video with its teacher details and comment thread, and lets the user comment,
 * reply, share and tip. initView builds both list adapters first and then calls disPatchData. That
 * sends three independent requests keyed by the "id" intent extra: class detail, comment list and
 * teacher status. Their callbacks fill the player, the header views, commentDatas and isTeacher in
 * whatever order the responses arrive. The shared field pid decides whether the next btComment
 * post is a top-level comment (empty) or a reply to a comment (that comment's id). After a
 * successful post pid is cleared, and the list is cleared and refetched.
 */
package hlhj.fhp.supreme.activitys

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import cn.jzvd.JZVideoPlayer

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.ReplyAdp
import hlhj.fhp.supreme.customview.DashangDialog
import hlhj.fhp.supreme.customview.MyListView
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.ClassDetailBean
import hlhj.fhp.supreme.javabean.CommentBean
import hlhj.fhp.supreme.javabean.IsTeacherBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_jie_pan_video_detal_aty.*

import java.util.HashMap

/**
 * Expects an "id" string extra in its intent, which is read by every request and by the tip
 * dialog.
 */
class ClassVedioAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_jie_pan_video_detal_aty
    }

    /**
     * Passed to the player in initView before any data exists; the real source comes from the
     * detail response.
     */
    var url = ""
    /**
     * Sent as parent_id when posting: empty for a new comment, or a comment id once a teacher taps
     * reply on that comment.
     */
    var pid = ""
    /**
     * Filled from the detail response and used as the share title, so sharing before that response
     * arrives sends an empty title.
     */
    var tittle = ""
    var imgUrl = "http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640"
    /**
     * Backing list shared with commentAdp; disPatchComment only appends to it, so callers clear it
     * before refetching.
     */
    val commentDatas = ArrayList<CommentBean.DataBean.NewBean>()
    private lateinit var commentAdp: BaseQuickAdapter<CommentBean.DataBean.NewBean, BaseViewHolder>
    private lateinit var moreAdp: BaseQuickAdapter<String, BaseViewHolder>
    private val moreDatas = ArrayList<String>()
    /**
     * Stays false until the teacher-status response reports status 2, so reply taps made before
     * then are refused.
     */
    var isTeacher = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resizes the layout when the keyboard opens so the comment input stays visible above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }

    override fun initView() {

        // Prepares the player with the still-empty url; disPatchData calls setUp again once the
        // detail supplies the source and title.
        videoPlayer.setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "")


        moreAdp = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.jiepan_video_more_item, moreDatas) {
            override fun convert(helper: BaseViewHolder?, item: String?) {

            }

        }
        moreRcy.adapter = moreAdp
        moreRcy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapters must be assigned before disPatchData runs, because the comment callback
        // calls commentAdp.notifyDataSetChanged and a lateinit read would throw.
        commentAdp = object : BaseQuickAdapter<CommentBean.DataBean.NewBean, BaseViewHolder>(R.layout.option_comment_item, commentDatas) {
            override fun convert(helper: BaseViewHolder?, item: CommentBean.DataBean.NewBean?) {
                Glide.with(mContext).load(item?.avatar).asBitmap().into(helper?.getView<ImageView>(R.id.itemIcon))
                helper?.setText(R.id.itemName, item?.full_name)
                helper?.setText(R.id.itemContent, item?.content)
                helper?.setText(R.id.itemTime, MyUtils.convertTimeToFormat(item?.create_time!!))
                val btRep = helper?.getView<ImageView>(R.id.btRep)
                val listView = helper?.getView<MyListView>(R.id.listView)
                // A comment with child replies shows them in an embedded list built from son;
                // otherwise that list is hidden so a recycled row shows no stale replies.
                if (item?.son != null) {
                    listView?.visibility = View.VISIBLE
                    val adp = ReplyAdp(mContext, item?.son as ArrayList<CommentBean.DataBean.NewBean.SonBean>)
                    listView?.adapter = adp
                } else {
                    listView?.visibility = View.GONE
                }

                btRep?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Only teachers may reply: focusing the input, storing the comment id in
                        // pid and opening the keyboard makes the next btComment post a reply to
                        // this comment.
                        if (isTeacher) {
                            etContent.setFocusable(true)
                            etContent.setFocusableInTouchMode(true)
                            etContent.requestFocus()
                            pid = item?.id.toString()
                            val inputManager = etContent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputManager.showSoftInput(etContent, 0)
                        } else {
                            MyUtils.toast("只有老师能够回复别人")
                        }
                    }
                })


            }

        }
        recyclerview.adapter = commentAdp
        // reverseLayout is true, so index 0 is drawn at the bottom. For example, with 5 new and 2
        // hot comments, the hot ones sit at indices 5 and 6 and appear at the top.
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        disPatchData()
    }

    /**
     * The three requests are issued back to back without waiting on each other, so any of the
     * callbacks may run first.
     */
    private fun disPatchData() {
        OkGo.post<ClassDetailBean>(Urls.baseUrl + Urls.CLASS_DETAIL)
                .params("id", intent.getStringExtra("id"))
                .execute(object : JsonCallBack<ClassDetailBean>(this) {
                    override fun onSuccess(response: Response<ClassDetailBean>?) {
                        val body = response?.body()
                        // A code of 1 marks success; any other response leaves the header views
                        // untouched.
                        if (body != null && body.code == 1) {
                            tvClasses.setText("已上传：" + body.data.teacher_num + "课")

                            tittle = body.data.title
                            videoPlayer.setUp(body.data.src, JZVideoPlayer.SCREEN_WINDOW_NORMAL, body.data.title)
                            // These are static fields on JZVideoPlayer, so the
                            // landscape-fullscreen and portrait-normal orientations apply to every
                            // player in the app, not only this one.
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = SCREEN_ORIENTATION_LANDSCAPE//横向全屏
                            JZVideoPlayer.NORMAL_ORIENTATION = SCREEN_ORIENTATION_PORTRAIT //竖屏
                            Glide.with(this@ClassVedioAty).load(body.data.teacher_img).into(writerIcon)
                            writerName.setText(body.data.teacher_name)
                            writerInfo.setText("老师简介：" + body.data.teacher_des)
                        }

                    }

                })
        disPatchComment()

        OkGo.post<IsTeacherBean>(Urls.baseUrl + Urls.ISTEACH)
                .execute(object : JsonCallBack<IsTeacherBean>(this) {
                    override fun onSuccess(response: Response<IsTeacherBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            // Only status 2 sets isTeacher; any other status leaves it unchanged.
                            if (body.data.status == 2) {
                                isTeacher = true
                            }
                        }
                    }

                })
    }

    /**
     * Called once on load and again after each successful post; type 3 matches the type used when
     * posting, so both refer to the same kind of object.
     */
    internal fun disPatchComment() {
        OkGo.post<CommentBean>(Urls.baseUrl + Urls.commentList)
                .params("object_id", intent.getStringExtra("id"))
                .params("type", 3).execute(object : JsonCallBack<CommentBean>(this) {
                override fun onSuccess(response: Response<CommentBean>?) {
                    val body = response?.body()
                    val data = body?.data
                    if (body != null && body.code == 1 && data != null) {
                        // Nothing is shown unless the new list is present; hot comments are merged
                        // into it, not shown on their own.
                        if (data.newX != null) {
                            // Hot comments are appended to the regular list
                            if (data.hot != null) {
                                // Each hot comment is copied field by field into a NewBean, along
                                // with its child replies (none when son is null), because the
                                // adapter only holds NewBean items; the copies are appended after
                                // the regular comments.
                                for (hotBean in data.hot) {
                                    val item = CommentBean.DataBean.NewBean()
                                    val son = ArrayList<CommentBean.DataBean.NewBean.SonBean>()
                                    for (sonBean in hotBean.son ?: emptyList()) {
                                        val item1 = CommentBean.DataBean.NewBean.SonBean()
                                        item1.content = sonBean.content
                                        item1.create_time = sonBean.create_time
                                        item1.full_name = sonBean.full_name
                                        item1.id = sonBean.id
                                        son.add(item1)
                                    }
                                    item.content = hotBean.content
                                    item.full_name = hotBean.full_name
                                    item.avatar = hotBean.avatar
                                    item.create_time = hotBean.create_time
                                    item.id = hotBean.id
                                    item.son = son
                                    data.newX.add(item)
                                }
                            }
                            // Appends rather than replaces, so calling this twice without clearing
                            // commentDatas would show every comment twice.
                            commentDatas.addAll(data.newX)
                            commentAdp.notifyDataSetChanged()
                        }
                    }
                }

            })
    }

    override fun onPause() {
        super.onPause()
        // Releasing all players on pause stops playback whenever the activity leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos()

    }

    override fun onBackPressed() {
        // backPress returns true when the player handled the key itself, such as leaving
        // fullscreen, so the activity only closes when it returns false.
        if (!JZVideoPlayer.backPress())
            super.onBackPressed()
    }


    override fun initListener() {
        btShare.setOnClickListener {
            val listener = object : PlatformActionListener {
                // The server is told about the share only after the share SDK reports completion;
                // an error or a cancel just shows a toast.
                override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.SHARE)
                            .execute(object : JsonCallBack<BaseBean>(this@ClassVedioAty) {
                                override fun onSuccess(response: Response<BaseBean>?) {
                                    val body = response?.body()
                                    if (body != null && body.code == 1) {

                                        ToastUtils.toast(this@ClassVedioAty, "分享成功")
                                    } else {
                                        ToastUtils.toast(this@ClassVedioAty, body?.msg ?: "分享失败")
                                    }

                                }

                            })
                }

                override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {

                    ToastUtils.toast(this@ClassVedioAty, "分享失败")


                }

                override fun onCancel(platform: Platform?, i: Int) {
                    ToastUtils.toast(this@ClassVedioAty, "分享已取消")

                }
            }
            val oks = OnekeyShare()
            //设置分享内容
            oks.setCallback(listener)
            oks.setTitle(tittle)  //分享标题
            oks.setTitleUrl("https://www.baidu.com/")
            oks.setText("志尚课堂，学会怎么赚钱")// 说明
            oks.setImageUrl("http://cdn.example/static/images/logo.png")
            oks.setUrl("https://www.baidu.com/")
            oks.show(this)
        }
        // Resets pid so that text typed after tapping here posts as a top-level comment, even if a
        // reply was started earlier.
        showEt.setOnClickListener {
            pid = ""

            val inputManager = etContent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(etContent, 0)
        }
        btExit.setOnClickListener {
            finish()
        }
        btComment.setOnClickListener {
            // Empty input is ignored without any message.
            if (etContent.text.isNotEmpty()) {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.HUIFU)
                        .params("object_id", intent.getStringExtra("id"))
                        .params("type", 3)
                        .params("content", etContent.text.toString())
                        .params("parent_id", pid)
                        .execute(object : JsonCallBack<BaseBean>(this) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val body = response?.body()
                                if (body != null && body.code == 1) {
                                    etContent.setText("")
                                    pid = ""
                                    MyUtils.toast("评论成功")
                                    // Clearing first and then refetching rebuilds the list from
                                    // the server, so the new comment appears without duplicating
                                    // the existing ones. The list is told at once, so it shows no
                                    // rows that are gone.
                                    commentDatas.clear()
                                    commentAdp.notifyDataSetChanged()
                                    disPatchComment()
                                }

                            }

                        })

            }
        }
        btGive.setOnClickListener {
            // The "id" extra must be a decimal integer string here; parseInt throws
            // NumberFormatException for anything else, including a missing extra.
            val dashangDialog = DashangDialog(this, 2, Integer.parseInt(intent.getStringExtra("id")))
            dashangDialog.show()
        }
    }

}
