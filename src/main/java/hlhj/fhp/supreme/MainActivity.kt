/*
 * Hosts five bottom-tab fragments in one container and, at start-up, loads user, price,
 * unpaid-group, unread-message and version data through OkGo posts. initView creates and adds
 * every fragment hidden, requests runtime permissions, fires the network calls and registers a
 * Hyphenate connection listener, which onDestroy removes. initListener wires the bottom RadioGroup
 * so each checked button shows one fragment and hides the other four. getUserInfo saves the user
 * and logs into the Hyphenate chat client, setting the shared isHxOk flag on success. Back presses
 * use a two-second window before closing every tracked activity.
 */
package hlhj.fhp.supreme

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.RadioGroup

import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.chat.EMClient
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.mylhyl.superdialog.SuperDialog

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.activitys.LoginAty
import hlhj.fhp.supreme.customview.DownloadDialog
import hlhj.fhp.supreme.customview.GroupPayDialog
import hlhj.fhp.supreme.fragment.ActFgm
import hlhj.fhp.supreme.fragment.HomeFgm
import hlhj.fhp.supreme.fragment.SelfFgm
import hlhj.fhp.supreme.fragment.ServeFgm
import hlhj.fhp.supreme.fragment.TipsFgm
import hlhj.fhp.supreme.javabean.MessageListBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.javabean.PreEvent
import hlhj.fhp.supreme.javabean.RefreshEvent
import hlhj.fhp.supreme.javabean.RefreshFgmEvent
import hlhj.fhp.supreme.javabean.UnPayBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.javabean.VersionBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class MainActivity : BaseAty() {
    /**
     * Set true by the first back press and cleared by a background thread about 2000 ms later; a
     * second press while it is true finishes all activities.
     */
    private var isExit: Boolean = false
    /**
     * The fragment fields stay null until initView fills them, and the show and hide calls in
     * initListener rely on that having happened first.
     */
    private var homeFgm: Fragment? = null
    private var selfFgm: SelfFgm? = null
    private var serveFgm: Fragment? = null
    private var tipsFgm: Fragment? = null
    private var actFgm: Fragment? = null
    /**
     * Kept so that onDestroy can remove the exact listener instance that was added to EMClient.
     */
    private var connectionListener: EMConnectionListener? = null

    companion object {
        /**
         * Process-wide flag set to true only in the Hyphenate login success callback; nothing here
         * resets it to false.
         */
        var isHxOk: Boolean = false
    }

    override fun getContentId(): Int {
        return R.layout.activity_main
    }


    /**
     * The user-info request starts before anything else, so the chat login runs alongside fragment
     * setup and the other requests.
     */
    override fun initView() {
        LogUtil.logi(MyUtils.getMD5("123456"))
        LogUtil.e("fhpp", "------------------------------")
        getUserInfo()
        saveQNToken()
        homeFgm = HomeFgm()
        LogUtil.e("fhpp", "------------------------------")
        selfFgm = SelfFgm()
        tipsFgm = TipsFgm()
        actFgm = ActFgm()
        serveFgm = ServeFgm()
        // All five fragments go into the same container R.id.rp and are hidden in one transaction,
        // so switching tabs later only toggles visibility and never re-creates a fragment; nothing
        // shows until initListener checks rbHome.
        supportFragmentManager.beginTransaction().add(R.id.rp, homeFgm).add(R.id.rp, selfFgm).add(R.id.rp, tipsFgm).add(R.id.rp, actFgm).add(R.id.rp, serveFgm).hide(homeFgm).hide(selfFgm).hide(tipsFgm).hide(actFgm).hide(serveFgm).commit()

        //权限申请
        if (ActivityCompat.checkSelfPermission(this@MainActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                        .checkSelfPermission(this@MainActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                        .checkSelfPermission(this@MainActivity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this@MainActivity, android.Manifest.permission
                        .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this@MainActivity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this@MainActivity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this@MainActivity, android.Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            // If any one of the checked permissions is missing, the whole set is requested
            // together under request code 0; no result handling appears in this class.
            ActivityCompat.requestPermissions(this@MainActivity, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE, android
                    .Manifest
                    .permission.RECORD_AUDIO), 0)
        }

        // These requests run independently, and their callbacks fire in whatever order the
        // responses arrive.
        getGroupMoney()
        getUnPayGroup()
        getUnreadMessages()

        // Hyphenate callbacks can arrive off the main thread, hence runOnUiThread before any
        // dialog work; the also block stores the same object in connectionListener for later
        // removal.
        EMClient.getInstance().addConnectionListener(object : EMConnectionListener{
            override fun onConnected() {
            }

            override fun onDisconnected(error: Int) {
                this@MainActivity.runOnUiThread {
                    // Only the login-from-another-device code builds the dialog; every other
                    // disconnect code is ignored.
                    if (error == EMError.USER_LOGIN_ANOTHER_DEVICE){
                        SuperDialog.Builder(this@MainActivity)
                                .setTitle("提示")
                                .setMessage("您的账号在异地登录了！如不是您本人操作请立即修改密码！")
                                .setNegativeButton("取消", object: SuperDialog.OnClickNegativeListener{
                                    // Both buttons finish all activities and open LoginAty, but
                                    // only the positive button also saves a false login status, so
                                    // after a cancel the stored status stays as it was.
                                    override fun onClick(v: View?) {
                                        MyUtils.AtyContainer.getInstance().finishAllActivity()
                                        startActivity(Intent(this@MainActivity,LoginAty::class.java))
                                    }
                                }).setPositiveButton("确定",object: SuperDialog.OnClickPositiveListener{
                                    override fun onClick(v: View?) {
                                        MyUtils.AtyContainer.getInstance().finishAllActivity()
                                        SPHelper.saveLoginStatus(this@MainActivity, false)
                                        startActivity(Intent(this@MainActivity, LoginAty::class.java))
                                    }

                                }).setCancelable(false).build()
                    }
                }

            }

        }.also { connectionListener = it })

        getVersion()
    }

    override fun onDestroy() {
        // Removes the listener saved through also, so EMClient no longer holds a reference to this
        // activity.
        EMClient.getInstance().removeConnectionListener(connectionListener)
        super.onDestroy()
    }



    private fun getVersion() {
       // Posts with no parameters and reads only the first entry of data, so a successful response
       // with an empty list is not expected here.
       OkGo.post<VersionBean>(Urls.baseUrl+Urls.GET_VERSION).execute(object : JsonCallBack<VersionBean>(this@MainActivity){
           override fun onSuccess(response: Response<VersionBean>?) {
               val bean = response?.body()
               if (bean !=null&& bean.code ==1){
                   Log.e("fhp", MyUtils.getVersion(this@MainActivity))
                   // Compares version strings for plain equality, so any difference, higher or
                   // lower, triggers the prompt; for example a server value of "1.2" against a
                   // local "1.3" still asks to update.
                   if (!bean.data[0].version_code.equals(MyUtils.getVersion(this@MainActivity))){
                       AlertDialog.Builder(this@MainActivity)
                               .setTitle("版本更新")
                               .setMessage(bean.data[0].upgrade_point)
                               .setPositiveButton("更新",object : DialogInterface.OnClickListener{
                                   override fun onClick(p0: DialogInterface?, p1: Int) {
                                       // The download dialog receives the first entry's url, the
                                       // same entry whose version was compared.
                                       DownloadDialog(this@MainActivity,bean.data[0].url,this@MainActivity).show()
                                   }

                               })
                               .setNegativeButton("取消",object : DialogInterface.OnClickListener{
                                   override fun onClick(dialog: DialogInterface?, p1: Int) {
                                       dialog?.dismiss()
                                   }

                               })
                               .show()
                   }

               }
           }

       })

    }

    /**
     * 获取未读消息
     */
    private fun getUnreadMessages() {
        // On success a sticky PreEvent is posted first, then one sticky RefreshEvent(0) for each
        // message whose status is 0.
        OkGo.post<MessageListBean>(Urls.baseUrl+Urls.MESSAGE_LIST).execute(object :JsonCallBack<MessageListBean>(this@MainActivity){
            override fun onSuccess(response: Response<MessageListBean>?) {
                val bean = response?.body()
                if (bean!=null && bean.code==1){
                    EventBus.getDefault().postSticky(PreEvent())
                    // Three unread messages give three posts, but EventBus keeps only the latest
                    // sticky event of each class, so a subscriber that registers later receives
                    // one RefreshEvent.
                    for (i in 0 until bean.data.size){
                        if (bean.data[i].status == 0){
                            EventBus.getDefault().postSticky(RefreshEvent(0))
                        }

                    }

                }
            }

        })
    }

    /**
     * 获取拼团的金额
     */
    private fun getGroupMoney() {
        //一人拼
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE).params("type","breakup").execute(object : JsonCallBack<PhoneBean>(this@MainActivity){
            // The three requests hit the same PHONE endpoint and differ only in the type
            // parameter; each success writes its own field of Contents (ONE, FIVE, TEN), and a
            // failed or non-1 response leaves that field unchanged.
            override fun onSuccess(response: Response<PhoneBean>?) {
                val bean = response?.body()
                if (bean !=null && bean.code==1){
                    Contents.ONE = bean.data.breakup
                }
            }

        })
        // Reuses the endpoint with type five_breakup and stores the five_breakup value.
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE).params("type","five_breakup").execute(object : JsonCallBack<PhoneBean>(this@MainActivity){
            override fun onSuccess(response: Response<PhoneBean>?) {
                val bean = response?.body()
                if (bean !=null && bean.code==1){
                    Contents.FIVE = bean!!.data!!.five_breakup
                }
            }
        })
        // Reuses the endpoint with type ten_breakup and stores the ten_breakup value.
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE).params("type","ten_breakup").execute(object : JsonCallBack<PhoneBean>(this@MainActivity){
            override fun onSuccess(response: Response<PhoneBean>?) {
                val bean = response?.body()
                if (bean !=null && bean.code==1){
                    Contents.TEN = bean!!.data.ten_breakup
                }
            }

        })

    }

    private fun getUnPayGroup() {
        OkGo.post<UnPayBean>(Urls.baseUrl+Urls.UNPAY_GROUP).execute(object : JsonCallBack<UnPayBean>(this@MainActivity){
            override fun onSuccess(response: Response<UnPayBean>?) {
                val bean = response?.body()
                // The payment dialog opens only for code 1 with a non-null, non-empty list; the
                // list is cast to ArrayList because that is the type GroupPayDialog takes.
                if (bean !=null && bean.code==1&&bean.data !=null&&bean.data.size>0){
                    GroupPayDialog(this@MainActivity,bean.data as ArrayList<UnPayBean.DataBean>).show()
                }
            }

        })
    }

    private fun saveQNToken() {
    }

    private fun getUserInfo() {
        LogUtil.log("紧着方法？")
        // The response's data is both saved through SPHelper and used for the chat credentials, so
        // both happen only when code is 1.
        OkGo.post<UserInfoBean>(Urls.baseUrl+Urls.userInfo).execute(object : JsonCallBack<UserInfoBean>(this@MainActivity){
            override fun onSuccess(response: Response<UserInfoBean>?) {
                var bean = response?.body()
                LogUtil.log("紧着方法？${bean?.code}")
                if (bean !=null &&bean.code==1){
                    SPHelper.saveUser(this@MainActivity,bean.data)
                    LogUtil.log("环信登录开始"+bean.data.hx_user_name)
                    // A failed chat login is only logged, and isHxOk keeps its previous value.
                    EMClient.getInstance().login(bean.data.hx_user_name.toString(),bean.data.hx_user_pass,object : EMCallBack{
                        override fun onSuccess() {
                            isHxOk = true
                            LogUtil.log("环信登录成功")
                        }

                        override fun onProgress(p0: Int, p1: String?) {
                        }

                        override fun onError(code: Int, error: String?) {
                            LogUtil.log("环信登录失败"+error)
                        }

                    })
                }
            }

            // super.onError runs first so JsonCallBack's own error handling still happens before
            // the message is logged.
            override fun onError(response: Response<UserInfoBean>?) {
                super.onError(response)
                LogUtil.log(response?.message())
            }
        })
    }

    override fun initListener() {
        // Every branch shows exactly one fragment and hides the other four; an id not listed
        // changes nothing.
        findViewById<RadioGroup>(R.id.bottomBar).setOnCheckedChangeListener { _: RadioGroup, checkedId: Int ->
            run {
                run { LogUtil.log("选择Id" + checkedId) }
                when (checkedId) {
                    R.id.rbHome -> {
                        supportFragmentManager.beginTransaction().show(homeFgm).hide(selfFgm).hide(actFgm).hide(tipsFgm).hide(serveFgm).commit()
                    }
                    R.id.rbAct -> {
                        supportFragmentManager.beginTransaction().show(actFgm).hide(homeFgm).hide(selfFgm).hide(tipsFgm).hide(serveFgm).commit()
                    }
                    R.id.rbTips -> {
                        supportFragmentManager.beginTransaction().show(tipsFgm).hide(homeFgm).hide(selfFgm).hide(actFgm).hide(serveFgm).commit()
                    }
                    R.id.rbServe -> {
                        supportFragmentManager.beginTransaction().show(serveFgm).hide(homeFgm).hide(selfFgm).hide(tipsFgm).hide(actFgm).commit()
                    }
                    R.id.rbSelf -> {
                        supportFragmentManager.beginTransaction().show(selfFgm).hide(homeFgm).hide(tipsFgm).hide(actFgm).hide(serveFgm).commit()
                    }
                }
            }
        }
        // Checking rbHome fires the listener above, so the home fragment becomes the first visible
        // one; without this call every fragment would stay hidden after initView.
        findViewById<RadioGroup>(R.id.bottomBar).check(R.id.rbHome)
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume so fragments can refresh; being sticky, it also reaches a
        // subscriber that registers after the post.
        EventBus.getDefault().postSticky(RefreshFgmEvent())
    }

    /**
     * Two-press exit: the first press shows a toast and arms isExit, and a second press within the
     * window finishes all activities.
     */
    override fun onBackPressed() {
        if (isExit) {
            MyUtils.AtyContainer.getInstance().finishAllActivity()
        } else {
            isExit = true
            MyUtils.toast("再按返回键退出App")
            // Presses at 0 s and 1.5 s exit the app; presses at 0 s and 2.5 s show the toast
            // again, because the thread has already reset the flag after its 2000 ms sleep.
            Thread(Runnable {
                Thread.sleep(2000)
                isExit = false
            }).start()
        }
    }
}
