/*
 * Shows one text item. On view creation it posts the id from its arguments to the same detail
 * endpoint the audio screen uses. A reply with code 1 sets the title and loads the returned HTML
 * content into a WebView with JavaScript enabled; any other reply toasts the server message. A
 * share button opens the one-key share panel with the current title as its text, and only a
 * completed share posts to the share endpoint. Instances come from newInstence, which puts the id
 * into the arguments.
 */
package hlhj.fhp.supreme.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.OptionDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class OptionDetailTextFgm : Fragment() {
    private lateinit var rootView:View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        rootView=inflater.inflate(R.layout.option_text,null)

        // The !! throws if the fragment was created without arguments. newInstence always sets
        // them, and a missing key reads as 0.
        val id=arguments!!.getInt("id")

        LogUtil.logi("收到的Id"+id)
        // Enabled before any content is loaded, so scripts in the fetched HTML run.
        rootView.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled=true

        // Setting an empty WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to another app.
        rootView.findViewById<WebView>(R.id.webView).webViewClient=object :WebViewClient(){

            }

        OkGo.post<OptionDetailBean>(Urls.baseUrl+Urls.OPTIN_DETAIL)
                .params("id",id.toString())
                .execute(object :JsonCallBack<OptionDetailBean>(activity as Activity){
                    override fun onSuccess(response: Response<OptionDetailBean>?) {
                        val bean=response?.body()

                        // Only code 1 counts as success; a null body or any other code toasts the
                        // server msg.
                        if (bean!=null&&bean.code==1){
                            rootView.findViewById<TextView>(R.id.tvTittle).text=bean.data.title
                            // With a null base URL, relative paths in the content do not resolve
                            // against the server. The content is loaded as UTF-8 HTML.
                            rootView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,bean.data.content,"text/html","utf-8",null)

                        }else{
                            MyUtils.toast(bean?.msg)
                        }
                    }
                })
        rootView.findViewById<ImageView>(R.id.btShare).setOnClickListener(object:View.OnClickListener{
            override fun onClick(it: View?) {
                val listener1=object:PlatformActionListener{
                    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
                        // This post sends no parameters and runs only after the share platform
                        // reports completion.
                        OkGo.post<BaseBean>(Urls.baseUrl+Urls.SHARE)
                                .execute(object :JsonCallBack<BaseBean>(activity as Activity){
                                    override fun onSuccess(response: Response<BaseBean>?) {
                                        val bean=response?.body()
                                        if (bean!=null&&bean.code==1){
                                            MyUtils.toast("分享成功")
                                        }else{
                                            // There is no fallback text here, so a null msg is
                                            // passed to MyUtils.toast as is.
                                            MyUtils.toast(bean?.msg)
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
                // The title view is read at click time, so the share text is the fetched title
                // only once the detail reply has arrived.
                oks.setText(rootView.findViewById<TextView>(R.id.tvTittle).text.toString())
                oks.setImageUrl("http://app-host.example/static/images/logo.png")
                oks.setUrl("https://www.baidu.com/")
                //启动分享GUI
                oks.show(context)
            }

        })

        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("回来了？？？？")
        // Neither branch checks the request code. On RESULT_OK it only logs whether data is null.
        if (resultCode==Activity.RESULT_OK){
            LogUtil.log("是否为空"+(data==null))

        }
    }

    companion object {
        /**
         * Logs the id, then stores it under the "id" key that onCreateView reads. For example,
         * newInstence(12) leads to a detail request with id=12.
         */
        fun newInstence(id:Int):OptionDetailTextFgm{
            LogUtil.logi("收到的Id" + id)
            val textFgm=OptionDetailTextFgm()
            val bundle=Bundle()
            bundle.putInt("id",id)
            textFgm.arguments=bundle

            return textFgm
        }
    }
}
