/*
 * Builds a contact screen: it inflates the layout, asks the server for a phone number with type
 * "mobile", and on a code of 1 writes that number into the call button's label after the "电话"
 * prefix. The call button's click reads the label back, strips the prefix and opens the dialler
 * with a tel: URI, so the label is the only place the number is kept. The image click opens EwmAty
 * with a shared-element transition named "ewmImg" and request code 1.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.EwmAty
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

class ServeFgm : Fragment() {
    private lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container:
    ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.serve_fgm, null)
        // The request is sent before the listeners are set; if it fails or the code is not 1, the
        // button keeps its layout text, and a click dials whatever that text is.
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE)
                .params("type", "mobile")
                .execute(object : JsonCallBack<PhoneBean>(activity) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val bean = response?.body()
                        if(bean!=null&&bean.code==1){
                            // The label shown to the user and the number dialled share this text;
                            // the click strips the prefix before dialling.
                            rootView.findViewById<TextView>(R.id.btCall).text="电话"+bean.data.mobile
                        }
                    }

                })
        rootView.findViewById<TextView>(R.id.tv3).text="工作时间：周一至周六09：00-23：00"
        rootView.findViewById<TextView>(R.id.btCall).setOnClickListener {
            val intent = Intent("android.intent.action.DIAL")
            // Reads through the fragment's view, which is the rootView returned below once
            // onCreateView has finished; for example, a label of "电话12345" gives "tel:12345".
            val data = Uri.parse("tel:" + this@ServeFgm.view.findViewById<TextView>(R.id.btCall).text.toString().removePrefix("电话")) // 设置data
            intent.data = data
            startActivity(intent)
        }
        rootView.findViewById<ImageView>(R.id.img).setOnClickListener {
            val intent1= Intent(context, EwmAty::class.java)
            intent1.putExtra("type",0)
            // Starting through the activity with this fragment and request code 1 routes the
            // result to this fragment's onActivityResult.
            activity.startActivityFromFragment(
                    this,intent1,1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity,rootView.findViewById<ImageView>(R.id.img),"ewmImg").toBundle())

        }
        return rootView
    }

}
