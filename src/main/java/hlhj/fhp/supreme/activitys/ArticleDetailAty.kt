/*
 * Shows the article_detail layout and gives its WebView default WebViewClient and WebChromeClient
 * instances; nothing is loaded into it here.
 */
package hlhj.fhp.supreme.activitys

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class ArticleDetailAty : BaseAty() {


    override fun getContentId(): Int = R.layout.article_detail

    override fun initView() {
        findViewById<WebView>(R.id.webView).webViewClient = object :WebViewClient() {

        }

        findViewById<WebView>(R.id.webView).webChromeClient = object :WebChromeClient() {


        }

    }
}
