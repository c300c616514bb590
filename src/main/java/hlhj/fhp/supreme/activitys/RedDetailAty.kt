/*
 * Shows one book's lessons. It reads the book id and price from the launching intent and posts the
 * id to the detail endpoint. On success it fills the title, description and lesson count, starts
 * the first lesson in the video player and records it as read. The lesson popup is built inside
 * the response callback and opened from loClass, and it reports each pick through onClickClass,
 * which reloads the player and records that lesson. A 400 code shows a blocking dialog whose every
 * button closes this screen, and a share posts to the share endpoint only once the share platform
 * reports completion.
 */
package hlhj.fhp.supreme.activitys

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.support.v7.app.AlertDialog
import android.view.Gravity

import cn.jzvd.JZVideoPlayer

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.ClassesPop
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.ReadDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

import kotlinx.android.synthetic.main.activity_red_detail_aty.*

import java.util.HashMap

class RedDetailAty : BaseAty(),ClassesPop.OnClassClickListener {
    /**
     * Book id from the "id" extra, defaulting to 0. It is sent as "id" in the detail request and
     * as "rid" in saveRead, and it is passed on to the purchase screen.
     */
    private var bookId=0
    /**
     * Assigned only inside the detail response callback, so loClass does nothing before that
     * response arrives or when the request fails.
     */
    private lateinit var classPop:ClassesPop
    /**
     * Set only when the detail response has code 1 and non-null data; onClickClass indexes its
     * lesson list with the position the popup reports.
     */
    private lateinit var dataBean: ReadDetailBean.DataBean
    /**
     * Price string from the "money" extra, forwarded unchanged to the purchase screen.
     */
    private var moeny=""

    override fun getContentId(): Int {
         return R.layout.activity_red_detail_aty
    }

    override fun initView() {
        bookId=intent.getIntExtra("id",0)
        moeny=intent.getStringExtra("money")
        // Empty source and title give the player a blank setup until the detail response supplies
        // a lesson URL.
        videoPlayer.setUp("",JZVideoPlayer.SCREEN_WINDOW_NORMAL,"")
        // While this screen is open, fullscreen is forced to landscape and normal mode to
        // portrait; onPause puts fullscreen back to sensor-driven rotation.
        JZVideoPlayer.FULLSCREEN_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        JZVideoPlayer.NORMAL_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        OkGo.post<ReadDetailBean>(Urls.baseUrl + Urls.READDETAIL)
                .params("id", bookId)
                .execute(object :JsonCallBack<ReadDetailBean>(this){

                    override fun onSuccess(response: Response<ReadDetailBean>?) {
                           val bean=response?.body()
                        // Code 1 fills the screen and code 400 means no access. Any other code, or
                        // a missing body, only builds an empty popup.
                        if (bean!=null&&bean.code==1){
                            tvInfo.text=bean.data.desc
                            if (bean.data!=null){
                                dataBean=bean.data
                                // The lessons are copied into a new list for the popup. For
                                // example, a book with 3 lessons shows a total of 3, and lesson
                                // index 0 is loaded and recorded.
                                val lessonList= ArrayList<ReadDetailBean.DataBean.LessonBean>()
                                lessonList.addAll(bean.data.lesson)
                                tvTotal.text="查看目录：共${bean.data.lesson.size}课时"
                                tvTittle.text=bean.data.title
                                if (lessonList.size>0) {
                                    classPop = ClassesPop(this@RedDetailAty, lessonList, this@RedDetailAty)
                                    videoPlayer.setUp(lessonList[0].src, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "第${lessonList[0].sort}课")
                                    saveRead(lessonList[0])
                                }else{
                                    // The popup is still created with an empty list, so loClass
                                    // can open it even when the book has no lessons.
                                    classPop = ClassesPop(this@RedDetailAty, lessonList, this@RedDetailAty)
                                }

                            }
                        }else if (bean!=null&&bean.code==400){
                            // The popup gets a null lesson list here, so it has no lessons from
                            // this response.
                            classPop = ClassesPop(this@RedDetailAty,  null, this@RedDetailAty)
                            AlertDialog.Builder(this@RedDetailAty)
                                    .setTitle("您还没有购买该权限，请选择直接购买这本书或是开通会员")
                                    .setPositiveButton("开通会员", DialogInterface.OnClickListener { p0, p1 ->
                                        val intent=Intent(this@RedDetailAty,MyVipAty::class.java)
                                        this@RedDetailAty.startActivity(intent)
                                        p0.dismiss()
                                        this@RedDetailAty.finish()
                                    }).setNeutralButton("购买书籍",DialogInterface.OnClickListener { p0, p1 ->
                                val intent=Intent(this@RedDetailAty,PayAty::class.java)
                                // The purchase screen receives the book id, the price, et=1 and
                                // type "2", and this screen finishes after starting it.
                                intent.putExtra("id",bookId)
                                intent.putExtra("money",moeny)
                                intent.putExtra("et",1)
                                intent.putExtra("type","2")
                                this@RedDetailAty.startActivity(intent)
                                p0.dismiss()
                                this@RedDetailAty.finish()
                            }).setNegativeButton("取消",DialogInterface.OnClickListener { p0, p1 ->
                                p0.dismiss()
                                this@RedDetailAty.finish()
                            }).setCancelable(false)
                                    .show()
                        }else{
                            classPop = ClassesPop(this@RedDetailAty,  null, this@RedDetailAty)
                        }
                    }

                })

    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground, so a video never keeps playing
        // behind another screen.
        JZVideoPlayer.releaseAllVideos()
        JZVideoPlayer.FULLSCREEN_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_SENSOR
        JZVideoPlayer.NORMAL_ORIENTATION=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    override fun initListener() {
    btShare.setOnClickListener {
        val listener=object :PlatformActionListener{
            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                // Only a completed share is reported to the server. When the code is not 1, the
                // toast shows the server's msg, or a fixed failure text if there is none.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.SHARE)
                        .execute(object :JsonCallBack<BaseBean>(this@RedDetailAty) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 1) {
                                    ToastUtils.toast(this@RedDetailAty, "分享成功")
                                } else {
                                    ToastUtils.toast(this@RedDetailAty, bean?.msg ?: "分享失败")
                                }
                            }
                        })
            }

            override fun onCancel(p0: Platform?, p1: Int) {
                ToastUtils.toast(this@RedDetailAty,"分享已取消")
            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
                ToastUtils.toast(this@RedDetailAty,"分享失败")
            }

        }
        val oks = OnekeyShare()
        oks.setCallback(listener)
        // title标题
        oks.setTitle("示例学苑")
        // titleUrl跳转链接
        oks.setTitleUrl("https://www.baidu.com/")
        // text是分享文本
        oks.setText(tvTittle.text.toString())
        oks.setImageUrl("http://app.example/static/images/logo.png")
        oks.setUrl("https://www.baidu.com/")
        oks.show(this)
    }

        btExit.setOnClickListener {
            finish()
        }
        loClass.setOnClickListener {
            // Taps are ignored until a response callback has created the popup.
            if (!::classPop.isInitialized) return@setOnClickListener
            // Acts as a toggle: the arrow icon changes with the popup's state.
            if (classPop.isShowing){
                img.setImageResource(R.mipmap.ic_dushu_gd)
                classPop.dismiss()
            }else{
                img.setImageResource(R.mipmap.ic_dushu_gds)
                // Below API 24 the popup drops down from loClass. From 24 on it is placed at an
                // absolute y; for example, an anchor top at 300 px with height 120 gives y 420,
                // just below loClass.
                if (Build.VERSION.SDK_INT < 24) {
                    classPop.showAsDropDown(loClass, 0, 0)
                } else {
                    val location = IntArray(2)
                    loClass.getLocationOnScreen(location)
                    val y = location[1]
                    classPop.showAtLocation(loClass, Gravity.NO_GRAVITY, 0, y + loClass.height)
                }
             }
        }
    }

    /**
     * i is the position the popup reports in the lesson list. The current video is released before
     * the chosen lesson's source is loaded and recorded.
     */
    override fun onClickClass(i: Int) {
          JZVideoPlayer.releaseAllVideos()
        videoPlayer.setUp(dataBean.lesson[i].src,JZVideoPlayer.SCREEN_WINDOW_NORMAL,"第${dataBean.lesson[i].sort}课")
        saveRead(dataBean.lesson[i])
    }

    /** Records the lesson as the current reading position for this book; the result is not used. */
    private fun saveRead(lesson: ReadDetailBean.DataBean.LessonBean) {
        // Sends the book id, lesson id and lesson order as request parameters; the response code
        // is checked but nothing follows from it.
        OkGo.get<BaseBean>(Urls.baseUrl + Urls.SAVEREAD)
                .params("rid",bookId)
                .params("lid",lesson.id)
                .params("sort",lesson.sort)
                .execute(object :JsonCallBack<BaseBean>(this@RedDetailAty){
                    override fun onSuccess(response: Response<BaseBean>?) {
                        val bean=response?.body()
                        if (bean!=null&&bean.code==1){

                        }
                    }
                })
    }
}
