/*
 * Shows one item's detail as a video page: a factory puts the item id into the arguments, and
 * onCreateView posts that id to the detail endpoint. The async callback then fills the title and
 * description and sets up the JZ player with the returned source. The share button opens a one-key
 * share sheet, and a completed share is reported to the server. On pause and destroy, all videos
 * are released and the host activity's action bar is hidden.
 */
package hlhj.fhp.supreme.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.OptionDetailAty
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.OptionDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import java.util.HashMap

class OptionDetailVideoFgm : Fragment() {

    private lateinit var rootView: View
    /**
     * Replaced by the detail's src when the request succeeds; the player is set up only inside
     * that success path.
     */
    var url="http://9890.vod.myqcloud.com/9890_9c1fa3e2aea011e59fc841df10c92278.f20.mp4"
    var imgUrl="http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640"

    companion object {
        /**
         * The id goes into the arguments so it survives fragment re-creation. onCreateView reads
         * it with !!, so a fragment built without arguments throws there.
         */
        fun newInstence(id:Int): OptionDetailVideoFgm {
            var vediotFgm= OptionDetailVideoFgm()
            var bundle=Bundle()
            bundle.putInt("id",id)
            vediotFgm.arguments=bundle
            return vediotFgm
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.option_video,null)
        val id= arguments!!.getInt("id")
        // The request is asynchronous, so the views are filled later. initListener runs at once,
        // which means sharing works before the detail arrives.
        OkGo.post<OptionDetailBean>(Urls.baseUrl+Urls.OPTIN_DETAIL)
                .params("id",id.toString())
                .execute(object : JsonCallBack<OptionDetailBean>(activity){
                    override fun onSuccess(response: Response<OptionDetailBean>?) {
                        val body=response?.body()
                        // A null body or any code other than 1 only shows the server message,
                        // which may be null, and the player stays unset.
                        if (body==null||body.code!=1){
                            MyUtils.toast(body?.msg)
                        }else{
                            rootView.findViewById<TextView>(R.id.tvInfo).text=body.data.desc
                            rootView.findViewById<TextView>(R.id.tvTittle).text=body.data.title
                            url = body.data.src
                            rootView.findViewById<JZVideoPlayerStandard>(R.id.videoPlayer).setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, body.data.title)
                            // These orientations are static on JZVideoPlayer, so they apply to
                            // every player in the process, not only this one.
                            JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                })
        initListener()


        return rootView
    }

    private fun initListener() {
        rootView.findViewById<ImageView>(R.id.btShare).setOnClickListener {
            var listener:PlatformActionListener=object :PlatformActionListener{
                // A completed share is reported to the server. The success toast appears only if
                // that report returns code 1, so a failed report shows a failure even though the
                // share itself went through.
                override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                    OkGo.post<BaseBean>(Urls.baseUrl+Urls.SHARE)
                            .execute(object :JsonCallBack<BaseBean>(activity){
                                override fun onSuccess(response: Response<BaseBean>?) {
                                    val body=response?.body()
                                    if (body==null||body.code!=1){
                                        ToastUtils.toast(activity,body?.msg ?: "分享失败")
                                    }else{
                                        ToastUtils.toast(activity,"分享成功")
                                    }
                                }
                            })
                }

                override fun onCancel(p0: Platform?, p1: Int) {
                    ToastUtils.toast(context,"分享已取消")
                }

                override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
                    ToastUtils.toast(context,"分享失败")
                }

            }
            OnekeyShare().run {
                setCallback(listener)
                setTitle("志尚课堂")
                setTitleUrl("https://www.baidu.com/")
                // The title is read at tap time, so it is the layout's default text until the
                // detail has loaded.
                setText(rootView.findViewById<TextView>(R.id.tvTittle).text.toString())

                //此处应为应用图标
                setImageUrl("http://static.example/static/images/logo.png")

                setUrl("https://www.baidu.com/")

                show(context)
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing in both onPause and onDestroy stops playback whenever the fragment leaves. The
        // cast requires the host to be an OptionDetailAty, otherwise it throws.
        JZVideoPlayer.releaseAllVideos()
        (activity as OptionDetailAty).supportActionBar?.hide()
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
        (activity as OptionDetailAty).supportActionBar?.hide()
        // Fullscreen goes back to sensor orientation. Landscape is set again only when a later
        // detail load succeeds, which happens only in onCreateView.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
