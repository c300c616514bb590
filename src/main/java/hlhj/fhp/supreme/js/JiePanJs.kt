/*
 * Bridge object that a WebView page calls. It hands the page the id it was built with, the stored
 * token and the base URL. Its commit method forwards the page's HTML to EventBus subscribers as a
 * JiePanCommitEvent.
 */
package hlhj.fhp.supreme.js

import android.content.Context
import android.webkit.JavascriptInterface

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.javabean.JiePanCommitEvent
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.SPHelper

import org.greenrobot.eventbus.EventBus

class JiePanJs(private val id: String?, private val context: Context) {
    @JavascriptInterface
    fun getId(): String? {
        return id
    }

    @JavascriptInterface
    fun getToken(): String {
        return SPHelper.getToken(context)
    }

    /** The server the page reads the article being edited from. */
    @JavascriptInterface
    fun getBaseUrl(): String {
        return Urls.baseUrl
    }

    /**
     * The event goes to the default bus, so the HTML reaches only whatever is subscribed to
     * JiePanCommitEvent there.
     */
    @JavascriptInterface
    fun commit(htmlStr: String) {
        LogUtil.e("fhpp","打印了"+htmlStr)
        val event = JiePanCommitEvent()
        event.htmlStr = htmlStr
        EventBus.getDefault().post(event)
    }
}
