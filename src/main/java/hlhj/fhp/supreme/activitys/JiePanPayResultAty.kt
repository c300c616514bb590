/*
 * Shows a payment outcome chosen by the "type" string extra. "2" switches the image and texts to
 * the failure state and makes the button close the screen, while "1" keeps the layout's content
 * and makes the button open a share of the "url" extra. The exit button always finishes with
 * RESULT_OK; the share path sets RESULT_OK only when a share completes.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

import java.util.HashMap

class JiePanPayResultAty : BaseAty() {

    override fun getContentId(): Int = R.layout.activity_jie_pan_pay_result_aty

    override fun initView() {
        LogUtil.log("进入这个界面")
        // With any other value or no extra there is no branch, so the layout shows as inflated and
        // btButton gets no listener.
        when (intent.getStringExtra("type")) {
            "2" -> {
                findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_zf_shibai)
                findViewById<TextView>(R.id.tv).text = "支付失败"
                findViewById<TextView>(R.id.btButton).text = "重新支付"
                findViewById<TextView>(R.id.btButton).setOnClickListener {
                    // Finishes without setResult, so the caller receives the activity's default
                    // result rather than RESULT_OK.
                    finish()
                }
            }
            "1" -> {
                findViewById<TextView>(R.id.btButton).setOnClickListener {
                    val oks = OnekeyShare()
                    val listener = object : PlatformActionListener {
                        override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                            // Only a completed share closes the screen with RESULT_OK.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        // Cancel and error leave the screen open, so the user can try sharing
                        // again.
                        override fun onCancel(platform: Platform?, i: Int) {
                        }

                        override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                        }
                    }
                    oks.callback = listener

                    oks.setTitle("示例学院")
                    oks.setTitleUrl("https://www.baidu.com/")
                    oks.setText("示例学院,汇聚国内精英")
                    oks.setImageUrl("http://media.example/static/images/logo.png")
                    LogUtil.log(intent.getStringExtra("url") + "=======")
                    oks.setUrl(intent.getStringExtra("url"))
                    oks.show(this)
                }
            }
        }

        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
