/*
 * Acts as a splash screen that waits three seconds and then routes the user. On first run it opens
 * NavAty. Otherwise, if a login status is stored, it posts the saved mobile and password to the
 * login endpoint. A reply with code 1 stores the token and opens MainActivity, and any other
 * outcome opens LoginAty. Each branch finishes this activity.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.MainActivity
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.RegisBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper
import java.util.Timer
import java.util.TimerTask

class InitAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_init_aty
    /**
     * Set in initView; onDestroy depends on it having been set.
     */
    private lateinit var timer: Timer
    override fun initView() {
        timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                // The first-run branch starts NavAty directly from the Timer thread, while the
                // login check is posted to the UI thread.
                if (SPHelper.getIsFirst(this@InitAty)) {
                    val intent = Intent(this@InitAty, NavAty::class.java)
                    startActivity(intent)
                    finish()
                } else {
                    runOnUiThread { isLogined() }
                }
            }

        }
        // 3 * 1000 ms gives a three-second splash.
        timer.schedule(timerTask, 3 * 1000)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling drops the pending task if the user leaves within the three seconds, so no
        // routing happens after the activity is gone.
        timer.cancel()
    }

    private fun isLogined() {
        if (SPHelper.getLoginStatus(this)) {
            OkGo.post<RegisBean>(Urls.baseUrl + Urls.login)
                    .params("mobile", SPHelper.getUserName(this))
                    .params("user_pass", SPHelper.getPwd(this))
                    .execute(object : JsonCallBack<RegisBean>(this) {
                        override fun onSuccess(response: Response<RegisBean>?) {
                            val body = response?.body()
                            // Only a non-null body with code 1 counts as success; a null body or
                            // any other code goes to the else branch.
                            if (body != null && body.code == 1) {
                                // The token is kept in memory for this run and in SPHelper for
                                // later launches.
                                Contents.TOKEN = body.data.token
                                SPHelper.saveToken(this@InitAty, body.data.token)
                                val intent = Intent(this@InitAty, MainActivity::class.java)
                                startActivity(intent)
                                finish()
                            } else {
                                // On failure the user logs in again with the saved phone.
                                MyUtils.toast(body?.msg)
                                startActivity(Intent(this@InitAty, LoginAty::class.java))
                                finish()
                            }
                        }
                    })
        } else {
            // No stored login status means no request is sent.
            startActivity(Intent(this, LoginAty::class.java))
            finish()
        }
    }
}
