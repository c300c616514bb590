/*
 * Shows the agreement text. It posts type "agreement" to Urls.PHONE and renders the returned HTML
 * string in the layout's WebView with JavaScript enabled.
 */
package hlhj.fhp.supreme.activitys

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_rule_aty.*

class RuleAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_rule_aty
    }

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        // A bare WebViewClient makes links open inside this WebView instead of an external
        // browser.
        webView.webViewClient = object : WebViewClient() {
        }
        webView.webChromeClient = object : WebChromeClient() {

        }
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE
        ).params("type", "agreement").execute(
            object : JsonCallBack<PhoneBean>(this@RuleAty) {
                override fun onSuccess(response: Response<PhoneBean>?) {
                    var bean = response?.body()
                    // On any code other than 1, the WebView stays blank and no message is shown.
                    if (bean != null && bean.code == 1) {
                        // The HTML is loaded from a string with a null base URL, so relative links
                        // and resources in it have no base to resolve against.
                        webView.loadDataWithBaseURL(null, bean!!.data.agreement, "text/html", "utf-8", null)
                    }
                }
            }
        )
        btExit.setOnClickListener { finish() }
    }
}
