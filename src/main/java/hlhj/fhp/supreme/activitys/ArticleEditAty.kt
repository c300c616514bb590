/*
 * An activity that hosts a local rich-text editor page in a WebView and sends the edited HTML to
 * the server, either as a new article or as an edit of an existing one. The HTML arrives as a
 * JiePanCommitEvent on the EventBus, so getHtml only fires between the register call in initView
 * and the unregister call in onDestroy. For a new article, a success response is followed by
 * creating a public chat group with the Hyphenate SDK and then registering that group as a room
 * against the new article id. The WebView's file-chooser callbacks are kept in fields and
 * completed in onActivityResult.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroupManager
import com.hyphenate.chat.EMGroupOptions
import com.hyphenate.exceptions.HyphenateException
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.CommitBean
import hlhj.fhp.supreme.javabean.JiePanCommitEvent
import hlhj.fhp.supreme.js.JiePanJs
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.articleedit_aty.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleEditAty:BaseAty() {

    var isSave = false
    /**
     * Null means a new article is being created; otherwise it is the "id" extra, and getHtml sends
     * an edit request instead.
     */
    private var articleId:String?=null

    /**
     * Pending multi-file WebView chooser callback; onActivityResult hands it the picked Uris for
     * REQUEST_SELECT_FILE and then clears it.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Pending single-file chooser callback, completed for FILECHOOSER_RESULTCODE with one Uri, or
     * null when nothing was picked.
     */
    var mUploadMessage:ValueCallback<Uri>? =null

    val REQUEST_SELECT_FILE = 100
    val FILECHOOSER_RESULTCODE = 1

    override fun getContentId(): Int {
        return R.layout.articleedit_aty
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        btExit.setOnClickListener {
            finish()
        }
        // articleId must be set before initWeb, because initWeb passes its current value into the
        // JiePanJs bridge.
        if(intent.getStringExtra("id")==null){
            articleId = null
        }else{
            articleId = intent.getStringExtra("id")
        }
        // Registering here lets getHtml receive commit events; onDestroy undoes it.
        EventBus.getDefault().register(this)
        initWeb()
    }


    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun initListener() {
    btCommit.setOnClickListener {
        webView.evaluateJavascript("javascript:getEl()", {
            var html: String ?= it?.replace("\\u003C","<")
            html?.substring(1,html.length-1)
            Log.e("fhppp","获取的富文本为$it")
        })
    }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initWeb(){
        webView.webViewClient = object :WebViewClient(){

        }
        // FileChooserChromeClient is given this activity so that file picks made in the editor
        // page can be routed back through onActivityResult.
        webView.webChromeClient = FileChooserChromeClient(this)
        webView.settings.javaScriptEnabled = true
        webView.requestFocusFromTouch()

        val webSettings = webView.settings
        //设置可以访问文件
        webSettings.allowFileAccess = true
        //设置支持缩放,设置为true时，右下角会出现缩放按钮
        webSettings.setSupportZoom(false)
        //自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Together with SINGLE_COLUMN, this fits the editor page to the screen width instead of a
        // zoomed-in desktop layout.
        webSettings.loadWithOverviewMode = true
        //设置默认编码
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.loadsImagesAutomatically = true// 支持自动加载图片
        webSettings.domStorageEnabled = true //开启localStorage
        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许使用js打开窗口
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Page scripts reach the bridge as window.Obj; it is set up before loadUrl so the page can
        // use it from the start.
        webView.addJavascriptInterface(JiePanJs(articleId,this@ArticleEditAty),"Obj")
        // The page is loaded from a background thread after a 10 ms sleep, and loadUrl is then
        // posted back to the UI thread because WebView calls must run there.
        Thread(Runnable {
            Thread.sleep(10)
            runOnUiThread {
                webView.loadUrl("file:///android_asset/Eleditor-master/demo/index.html")
            }
        }).start()
    }

    /**
     * 保存文章
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun getHtml(event:JiePanCommitEvent){
        Log.e("fhppp","eventBus传来的值"+event.htmlStr)
        // When the HTML equals the editor's placeholder paragraph, no content was entered, so
        // nothing is sent and the user is only prompted.
        if(event.htmlStr == "<p class=\"Eleditor-placeholder\">内容编辑区</p>"){
            MyUtils.toast("请先点击编辑框下方的提交按钮保存文本内容")
        }else{
            // The create request reads "cid" as a String and the title from the "tittle" extra;
            // the edit branch below reads these differently.
            if(articleId == null){
                //新建
                OkGo.post<CommitBean>(Urls.baseUrl+Urls.ADD_ARTICLE)
                        .params("cat_id",intent.getStringExtra("cid"))
                        .params("title",intent.getStringExtra("tittle"))
                        .params("content",event.htmlStr)
                        .params("des",intent.getStringExtra("des"))
                        .execute(object :JsonCallBack<CommitBean>(this@ArticleEditAty){
                            override fun onSuccess(response: Response<CommitBean>?) {
                                // A missing body throws instead of being treated as a failure.
                                val baseBean = response?.body()?:throw  NullPointerException()
                                if(baseBean.code == 1){
                                    // createGroup is a blocking SDK call, so group setup runs on
                                    // its own thread rather than inside the UI callback.
                                    Thread(Runnable {
                                        val option = EMGroupOptions()
                                        // Public, open-join group capped at 2000 members, where
                                        // invites need no confirmation.
                                        option.maxUsers = 2000
                                        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin
                                        option.inviteNeedConfirm = false
                                        // An empty member array means the group starts with only
                                        // its creator; the title and description extras become its
                                        // name and description.
                                        val strings = arrayOfNulls<String>(0)
                                        // A failed creation (the SDK throws) is taken as no group.
                                        val group = try { EMClient.getInstance().groupManager().createGroup(intent.getStringExtra("tittle"), intent.getStringExtra("des"), strings, null, option) } catch (e: HyphenateException) { null }


                                        if (group != null) {
                                            Log.e("fhppp", "传入的Id" + group.groupId)
                                            // Links the new chat group id to the article id
                                            // returned by ADD_ARTICLE.
                                            OkGo.post<BaseBean>(Urls.baseUrl+ Urls.CREATE_ROOM)
                                                    .params("id", group.groupId)
                                                    .params("breakup_id", baseBean.data.id)
                                                    .execute(object:JsonCallBack<BaseBean>(this@ArticleEditAty){
                                                        override fun onSuccess(response: Response<BaseBean>?) {
                                                            val baseBean = response?.body()
                                                            if(baseBean!=null
                                                                    && baseBean.code == 1){
                                                                MyUtils.toast("解盘开始！")
                                                                val intent = Intent(this@ArticleEditAty,JiePanDetailAty::class.java)
                                                                intent.putExtra("roomId", group.groupId)
                                                                intent.putExtra("name", this@ArticleEditAty.intent.getStringExtra("tittle"))
                                                                intent.putExtra("owner", group.owner)
                                                                startActivity(intent)
                                                            }else{
                                                                MyUtils.toast(baseBean?.msg)
                                                            }
                                                            // The editor closes whether or not the room was
                                                            // registered; on failure the server message is shown
                                                            // first.
                                                            finish()
                                                        }
                                                    })
                                        }
                                        // group is read here outside the null check, so a null
                                        // group logs "null".
                                        LogUtil.logi(group?.isMemberOnly.toString())
                                    }).start()



                                }else{
                                    toast(this@ArticleEditAty, baseBean.msg)
                                }
                            }
                        })
            }else{
                //修改


                MyUtils.toast("得到的cid"+intent.getIntExtra("cid",0))
                // Here "cid" is read with getIntExtra, so an absent extra sends 0, and the title
                // comes from "title".
                OkGo.post<BaseBean>(Urls.baseUrl+Urls.EDIT_ART)
                        .params("id",intent.getStringExtra("id"))
                        .params("des",intent.getStringExtra("des"))
                        .params("cat_id",intent.getIntExtra("cid",0))
                        .params("title",intent.getStringExtra("title"))
                        .params("content",event.htmlStr)
                        .execute(object:JsonCallBack<BaseBean>(this@ArticleEditAty){
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val baseBean = response?.body()?:throw NullPointerException()
                                if(baseBean.code == 1){
                                    MyUtils.toast("修改成功")
                                   // The activity is closed only on success; on failure it stays
                                   // open so the user can retry.
                                   finish()
                                }else{
                                    MyUtils.toast(baseBean.msg)
                                }
                            }
                        })
            }
        }
    }

    //android 5.0以上开启才能调用
    @SuppressLint("NewApi")
    override fun onActivityResult( requestCode:Int, resultCode:Int, intent:Intent?) {
        // Each request code completes only its own callback; a missing callback means no chooser
        // is pending, so the result is dropped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return
            // A cancelled pick or an empty result intent passes null, which tells the WebView that
            // no file was chosen.
            var result = if (intent==null || resultCode != Activity.RESULT_OK) null else intent.data
            mUploadMessage?.onReceiveValue(result)
            // Clearing the callback matters because a WebView chooser callback may be completed
            // only once.
            mUploadMessage = null
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (null == uploadMessage)
                return
            // parseResult returns the selected Uris, or null when resultCode is not RESULT_OK.
            uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            uploadMessage = null
        }
    }
}
