/*
 * Screen where the user types a report and sends it as the "content" parameter of a POST to
 * Urls.REPORT. On a parsed response the screen shows a toast and closes.
 */
package hlhj.fhp.supreme.activitys

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_report_aty.*

class ReportAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_report_aty
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        btCommit.setOnClickListener {
            // An empty field sends nothing and gives no feedback, but text made only of spaces
            // counts as non-empty and is sent.
            if (etContent.text.isNotEmpty()) {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.REPORT
                ).params("content", etContent.text.toString()).execute(
                    object : JsonCallBack<BaseBean>(this@ReportAty) {
                        override fun onSuccess(response: Response<BaseBean>?) {
                            var bean = response?.body()
                            // Only code 1 counts as success. Any other code, or a null body, shows
                            // the failure toast. The screen closes in both cases.
                            if (bean != null && bean.code == 1) {
                                MyUtils.toast("提交成功")
                                finish()
                            } else {
                                MyUtils.toast("提交失败")
                                finish()
                            }
                        }
                    }
                )
            }
        }
    }
}
