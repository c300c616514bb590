/*
 * Shows a bundled HTML details page in a WebView with JavaScript, DOM storage and caching turned
 * on, and exposes a JsHelper object to the page under the name goodContact. The page load waits 20
 * ms on a background Timer and is then posted back to the UI thread. JavaScript timers are paused
 * and resumed along with the activity.
 */
package hlhj.fhp.supreme.activitys

import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.js.JsHelper
import hlhj.fhp.supreme.utils.SPHelper
import kotlinx.android.synthetic.main.activity_html_aty.*
import java.util.Timer
import java.util.TimerTask

class HtmlAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_html_aty
    override fun onResume() {
        super.onResume()
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one, so
        // these two calls should stay paired.
        webView.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView.pauseTimers()
    }

    override fun initView() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached resources are used even when stale, and the network is used only when nothing
            // is cached.
            webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        val appCachePath = applicationContext.cacheDir.absolutePath
        settings.setAppCachePath(appCachePath)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        // The page calls JsHelper as window.goodContact; an intent without an "id" extra passes
        // the string "0".
        webView.addJavascriptInterface(JsHelper(this, "${intent.getIntExtra("id", 0)}", webView, SPHelper.getToken(this)), "goodContact")
        webView.webViewClient = object : WebViewClient() {

        }
        webView.webChromeClient = object : WebChromeClient() {

        }
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // The one task has run, so the timer's thread can end.
                timer.cancel()
                // The WebView must be driven on the UI thread, but TimerTask.run executes on the
                // Timer's own thread.
                runOnUiThread {
                    webView.loadUrl("file:///android_asset/home/details.html")
                }
            }

        }
        // The delay is in milliseconds, so the load starts about 20 ms after initView.
        timer.schedule(task, 20)
    }

    private var first = true
}
