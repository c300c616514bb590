/*
 * Displays a server-supplied HTML prompt. It sets the WebView to single-column layout, then posts
 * type "prompt" to the same endpoint the contact screen uses. On code 1 it loads the returned
 * markup into the WebView; on failure the view stays blank.
 */
package hlhj.fhp.supreme.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

class TipsFgm : Fragment() {
    private lateinit var rootView:View
    private var ok=true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.tips_fgm,null)
        rootView.findViewById<WebView>(R.id.webView).settings.layoutAlgorithm=WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // An empty WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        rootView.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient(){

        }
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE)
                .params("type", "prompt")
                .execute(object : JsonCallBack<PhoneBean>(activity) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val bean = response?.body()
                        if(bean!=null&&bean.code==1){
                            // 限制图片宽度以适应屏幕
                            val content=bean.data.prompt.replace("<img","<img style='max-width:100%;height:auto;'")
                            // With a null base URL, relative links and image paths in the prompt
                            // have no host to resolve against.
                            rootView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,content,"text/html","utf-8",null)
                        }
                    }

                })
        return rootView
    }
}
