/*
 * On click, opens a share sheet titled with the JiePanDetailAty screen's current tv_title text.
 * Only a completed share contacts the server: it posts to the SHARE endpoint and toasts the reply.
 * Cancel and error toast locally without any request.
 */
package hlhj.fhp.supreme.activitys

import android.view.View
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

import java.util.HashMap

internal class ShareClickListener(private val aty: JiePanDetailAty) : View.OnClickListener {

    override fun onClick(it: View) {
        val oks = OnekeyShare()
        val listener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                // The post carries no parameters; it goes to baseUrl followed by SHARE.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.SHARE)
                        .execute(object : JsonCallBack<BaseBean>(aty) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                val bean = response?.body()
                                // A code of 1 means the server accepted the share; anything else
                                // shows the server's message, or "分享失败" when it sent none.
                                if (bean != null && bean.code == 1) {
                                    ToastUtils.toast(aty, "分享成功")
                                } else {
                                    ToastUtils.toast(aty, bean?.msg ?: "分享失败")
                                }
                            }
                        })
            }

            override fun onCancel(platform: Platform?, i: Int) {
                ToastUtils.toast(aty, "分享已取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                ToastUtils.toast(aty, "分享失败")
            }
        }
        // The callback is set before show so the share outcome reaches this listener.
        oks.callback = listener

        // Read at click time, so the title follows whatever tv_title shows at that moment.
        oks.setTitle(aty.findViewById<TextView>(R.id.tv_title).text.toString())
        oks.setTitleUrl("https://www.baidu.com/")
        oks.setText("解盘直播，学会怎么赚钱")
        oks.setImageUrl("http://media.example/static/images/logo.png")
        oks.setUrl("https://www.baidu.com/")
        oks.show(aty)
    }


}
