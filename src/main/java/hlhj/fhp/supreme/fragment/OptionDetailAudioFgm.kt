/*
 * Shows one audio item. On view creation it posts the id from its arguments to the detail
 * endpoint. A reply with code 1 fills the title and description and stores the item's src as
 * audioUrl, which the play button needs; any other reply toasts the server message. The play, back
 * and go buttons drive a Player built on the layout's SeekBar, and onPause and onDestroy pause and
 * stop it. The share button opens a one-key share panel, and only a completed share posts to the
 * share endpoint. Instances come from the companion's newInstence, which stores the id that
 * onCreateView reads back.
 */
package hlhj.fhp.supreme.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.Player
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.OptionDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

/**
 * Screen that plays one audio item, fetched by the id in its arguments; playState tracks the play
 * button, 0 meaning paused or stopped and 1 meaning playing.
 */
class OptionDetailAudioFgm : Fragment() {
    /**
     * Inflated in onCreateView and read by every listener and by onPause. Any of those running
     * before onCreateView would throw for an uninitialized lateinit.
     */
    private lateinit var rootView:View
    /**
     * Created together with the view, so onPause and onDestroy assume onCreateView has already
     * run.
     */
    private lateinit var player: Player
    private lateinit var audioUrl: String
    private var playState=0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        rootView=inflater.inflate(R.layout.option_audio,null)

        player = Player(rootView.findViewById<SeekBar>(R.id.seekBar))

        // Requires arguments to be set, as newInstence does. If the key is missing, getInt gives
        // 0.
        val id=arguments.getInt("id")
        OkGo.post<OptionDetailBean>(Urls.baseUrl+Urls.OPTIN_DETAIL)
                .params("id",id.toString())
                .execute(object :JsonCallBack<OptionDetailBean>(activity as Activity){
                    override fun onSuccess(response: Response<OptionDetailBean>?) {
                        val bean=response?.body()

                        // Only code 1 counts as success. A null body or any other code goes to the
                        // toast with the server msg, which may itself be null.
                        if (bean!=null&&bean.code==1){
                            rootView.findViewById<TextView>(R.id.tvInfo).text=bean.data.desc
                            // Assigning audioUrl here is what makes the play button work; a tap
                            // before this reply returns early.
                            audioUrl= bean.data.src
                            rootView.findViewById<TextView>(R.id.tvTittle).text=bean.data.title

                        }else{
                            MyUtils.toast(bean?.msg)
                        }
                    }
                })

        // Listeners are wired right after the request is queued and before any reply arrives.
        initListener()

        return rootView
    }

    private fun initListener() {
        rootView.findViewById<ImageView>(R.id.btShare).setOnClickListener(object:View.OnClickListener{
            override fun onClick(it: View?) {
                // Only onComplete talks to the server; cancel and error just show a toast.
                val listener1=object:PlatformActionListener{
                    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
                       // This post sends no id or other parameters, and it is made only after the
                       // share platform reports completion.
                       OkGo.post<BaseBean>(Urls.baseUrl+Urls.SHARE)
                               .execute(object :JsonCallBack<BaseBean>(activity as Activity){
                                   override fun onSuccess(response: Response<BaseBean>?) {
                                       val bean=response?.body()
                                       if (bean!=null&&bean.code==1){
                                           ToastUtils.toast(activity,"分享成功")
                                       }else{
                                           // Falls back to a fixed failure text when the body or
                                           // its msg is null.
                                           ToastUtils.toast(activity,bean?.msg ?: "分享失败")
                                       }

                                   }
                               })
                    }

                    override fun onCancel(platform: Platform?, action: Int) {
                        ToastUtils.toast(context,"分享已取消")
                    }

                    override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                        ToastUtils.toast(context,"分享失败")
                    }

                }
                val oks = OnekeyShare()
                oks.callback=listener1
                oks.setTitle("晨光学苑")
                oks.setTitleUrl("https://www.baidu.com/")
                // The title view is read at click time. Once the detail reply has arrived, this is
                // the fetched title; before that, it is whatever the layout holds.
                oks.setText(rootView.findViewById<TextView>(R.id.tvTittle).text.toString())
                oks.setImageUrl("http://app-host.example/static/images/logo.png")
                oks.setUrl("https://www.baidu.com/")
                //启动分享GUI
                oks.show(context)
            }

        })
        rootView.findViewById<ImageView>(R.id.img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                // One button toggles between play and pause; playState and the icon are flipped before
                // the player call, so the icon always shows the next action. Until the detail has
                // answered there is no audioUrl, and a tap does nothing.
                if (!::audioUrl.isInitialized) return
                when(playState){
                    0->{
                        playState=1
                        rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_zanting)
                        // player.isUrlOk() decides whether playback resumes with play() or
                        // audioUrl is handed to playUrl again.
                        if (player.isUrlOk()){
                            player.play()
                        }else{
                            player.playUrl(audioUrl)
                        }
                    }
                    1->{
                        playState=0
                        rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_bofangy  )
                        player.pause()
                    }
                }
            }

        })
        rootView.findViewById<ImageView>(R.id.btBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                // Back and go call the player directly and check neither playState nor audioUrl.
                player.bakeward()
            }

        })
        rootView.findViewById<ImageView>(R.id.btGo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                player.foraward()
            }

        })
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses playback and resets playState and the icon to the paused state, so
        // the next tap plays again instead of pausing.
        player.pause()
        playState=0
        rootView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_bofangy  )
    }

    /**
     * Nothing restarts playback here, so after returning the user must tap play again.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopped in onDestroy rather than onDestroyView, so the player lives as long as the
        // fragment.
        player.stop()
    }

    companion object {
        /**
         * Puts the id under the "id" key that onCreateView reads. For example, newInstence(7)
         * leads to a detail request with id=7.
         */
        fun newInstence(id:Int):OptionDetailAudioFgm{
            val audiotFgm=OptionDetailAudioFgm()
            val bundle=Bundle()
            bundle.putInt("id",id)
            audiotFgm.arguments=bundle

            return audiotFgm
        }
    }
}
