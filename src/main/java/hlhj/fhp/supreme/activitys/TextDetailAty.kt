/*
 * Loads a text item's HTML by the id extra in its Intent and renders it in a WebView with
 * JavaScript enabled.
 */
package hlhj.fhp.supreme.activitys

import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.TextDetailBena
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

import kotlinx.android.synthetic.main.activity_text_detail_aty.*

class TextDetailAty : BaseAty() {

    override fun getContentId(): Int {
        return R.layout.activity_text_detail_aty
    }

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        webView.webViewClient = object :WebViewClient(){

        }
        webView.webChromeClient = object : WebChromeClient(){

        }
        // Posts the "id" extra to TEXT_DETAIL; on code 1 the post_content HTML is loaded as UTF-8
        // with no base URL.
        OkGo.post<TextDetailBena>(Urls.baseUrl + Urls.TEXT_DETAIL).params("id",intent.getStringExtra("id")).execute(object:JsonCallBack<TextDetailBena>(this){
            override fun onSuccess(response: Response<TextDetailBena>?) {
                val bena = response?.body()
                if (bena!!.code==1){
                    webView.loadDataWithBaseURL(null,bena.data.post_content,"text/html","utf-8",null)
                }

            }
        })
    }

    override fun initListener() {
        // Closes the screen.
        btExit.setOnClickListener {
            finish()
        }
    }
}
