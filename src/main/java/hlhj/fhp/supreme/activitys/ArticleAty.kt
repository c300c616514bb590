/*
 * Shows an article in a WebView, looked up by the "id" extra, and lets the user go from it into
 * the chat group named by the "rid" extra. The detail reply decides the page: code 1 loads the
 * content and stores the title, code 403 opens the pay dialog, and anything else shows a toast.
 * The join button asks the server for permission first; on code 1, one background thread joins the
 * group and a second waits for it, fetches the group and opens JiePanDetailAty. The screen's UI
 * work is posted back to the main thread with runOnUiThread.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.chat.EMClient
import com.hyphenate.exceptions.HyphenateException
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.JiePanPayDialog
import hlhj.fhp.supreme.javabean.ArticleBean
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack

class ArticleAty : BaseAty() {

    /**
     * Empty until a detail reply with code 1 arrives; it is then passed on as the "name" extra
     * when the group screen opens.
     */
    var tittle = ""

    override fun getContentId(): Int = R.layout.aty_article

    override fun initView() {
        // Marked unclickable here, and set clickable again only when the detail reply has code 1.
        findViewById<TextView>(R.id.btGoin).setClickable(false)
        // The clients are installed before dispatchData starts the request that later loads
        // content into the same WebView.
        initWeb()
        dispatchData()
    }

    private fun dispatchData() {
        // Sends the "id" extra as the only parameter; nothing is shown until onSuccess runs on the
        // reply.
        OkGo.post<ArticleBean>(Urls.baseUrl+Urls.ARTICLE_DETAIL)
                .params("id",intent.getStringExtra("id"))
                .execute(object : JsonCallBack<ArticleBean>(this){
                    override fun onSuccess(response: Response<ArticleBean>?) {
                        if (response?.body() != null && response.body()?.code == 1){
                            findViewById<TextView>(R.id.btGoin).setClickable(true)
                            // Both the title and the content come from the same reply body, which
                            // has already been checked as non-null.
                            tittle = response.body()!!.data.title
                            // Scale inline images to the WebView width
                            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                                    null,response.body()!!.data.content.replace("<img",
                                            "<img style='max-width:100%;height:auto;'")
                                    ,"text/html","utf-8",null)
                        }else if (response?.body() != null && response.body()?.code == 403){
                            // Code 403 means the article is not available to this user: the pay
                            // dialog is shown and the screen closes once the dialog is dismissed.
                            JiePanPayDialog(this@ArticleAty,"111").apply { setOnDismissListener { finish() } }.show()
                        } else{
                            // Any other reply shows the server message, or "服务器错误" with none.
                            toast(this@ArticleAty, response?.body()?.msg ?: "服务器错误")
                        }
                    }
                })
    }

    /**
     * Neither client overrides anything. With a WebViewClient set, links in the article open
     * inside this WebView rather than being handed to another app.
     */
    private fun initWeb() {
        findViewById<WebView>(R.id.webView).webViewClient = object :WebViewClient() {

        }

        findViewById<WebView>(R.id.webView).webChromeClient = object :WebChromeClient() {


        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }

        // Pressing the button first posts the permission check. Only after a reply with code 1
        // does the join flow start.
        findViewById<TextView>(R.id.btGoin).setOnClickListener {
            // The check carries no parameters of its own.
            OkGo.post<BaseBean>(Urls.baseUrl+Urls.IS_JIEPAN)
                    .execute(object : JsonCallBack<BaseBean>(this){
                        override fun onSuccess(response: Response<BaseBean>?) {
                            if (response?.body() != null && response.body()?.code == 1){
                                // joinGroup blocks, so it runs off the main thread. A failure is
                                // only logged, and the flow still goes on to fetch the group.
                                val join = Thread(Runnable {
                                    try {
                                        Log.e("fhppp","走到哪了？0")
                                        EMClient.getInstance().groupManager().joinGroup(intent.getStringExtra("rid"))
                                    }catch (e:Exception){
                                        Log.e("报错",e.toString())
                                    }
                                })
                                join.start()

                                // This second thread waits for the join above, so the group is
                                // fetched after the join has finished.
                                Thread(Runnable {
                                    runOnUiThread {
                                        loadingDialog.show()
                                    }
                                    // join() blocks only this second thread, which lets the main
                                    // thread keep drawing while it waits.
                                    join.join()
                                    Log.e("fhppp","走到哪了？1")
                                    // A failed fetch (the SDK throws) is taken as no group.
                                    val  group =try { EMClient.getInstance().groupManager().getGroupFromServer(intent.getStringExtra("rid")) } catch (e: HyphenateException) { null }
                                    Log.e("fhppp","走到哪了？2 Group为空？${group==null}")

                                    // Posted after the show() above, so the loading dialog closes
                                    // whether or not there is a group; with none nothing is opened.
                                    runOnUiThread { loadingDialog.dismiss() }
                                    // The intent carries the room id, the stored title and the
                                    // owner taken from the group returned by the server.
                                    if (group != null){
                                        val i = Intent(this@ArticleAty,JiePanDetailAty::class.java)
                                        i.putExtra("roomId",intent.getStringExtra("rid"))
                                        i.putExtra("name",tittle)
                                        i.putExtra("owner",group.owner)
                                        Log.e("fhppp","第二次传入的id"+intent.getStringExtra("rid"))
                                        startActivity(i)}
                                }).start()
                            }else{
                                // Any reply other than code 1, including one with a null body,
                                // opens the pay dialog instead.
                                JiePanPayDialog(this@ArticleAty,"20").show()
                            }
                        }
                    })
        }
    }}
