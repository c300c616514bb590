/*
 * Shows the promotion screen: a post request loads extension data and, on a good reply, fills the
 * promotion code, total and commission texts and a vertical list of strings. Buttons close the
 * screen, open the cash-out and my-extension screens, or open EwmAty with a shared-element
 * animation. Every view is looked up by id when needed rather than kept in a field.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ExtensionBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

class JoinExtensionAty : BaseAty() {


    override fun getContentId(): Int {
        return R.layout.activity_join_extension_aty
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btGetCash).setOnClickListener {
            startActivity(Intent(this,GetCashAty::class.java))
        }
        findViewById<TextView>(R.id.btMyExtension).setOnClickListener {
            startActivity(Intent(this,MyExtension::class.java))
        }
        findViewById<ImageView>(R.id.btImg).setOnClickListener {
            val intent = Intent(this,EwmAty::class.java)
            intent.putExtra("type",1)
            // The tapped image is shared under the name "ewmImg", so the animation only links the
            // screens if EwmAty gives its view that same name; the extra type 1 goes along with
            // the intent.
            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,findViewById<ImageView>(R.id.btImg),"ewmImg").toBundle())
        }
    }


    override fun initView() {
        OkGo.post<ExtensionBean>(Urls.baseUrl + Urls.MY_EXTENSION)
            .execute(object : JsonCallBack<ExtensionBean>(this@JoinExtensionAty){
                override fun onSuccess(response: Response<ExtensionBean>?) {
                    val bean = response?.body()
                    // A null body or any code other than 1 leaves the views untouched, showing
                    // whatever the layout holds.
                    if(bean !=null && bean.code == 1){
                        findViewById<TextView>(R.id.tv0).text = "我的推广码：${bean.data.friend_code}"
                        findViewById<TextView>(R.id.tv1).text = "推广总金额：${bean.data.order_sum.toString()}"
                        findViewById<TextView>(R.id.tv2).text = "提成金额：${bean.data.marketing_sum}"
                        // A new adapter is built for each reply, with one extension_item row per
                        // string in data.str, each putting that string into itemTv.
                        findViewById<RecyclerView>(R.id.listView).adapter = object : BaseQuickAdapter<String,BaseViewHolder>(R.layout.extension_item,bean.data.str){
                            override fun convert(helper: BaseViewHolder?, item: String?) {
                                helper?.setText(R.id.itemTv,item)
                            }
                        }
                        // The list runs vertically in normal order; a RecyclerView with no layout
                        // manager shows no rows.
                        findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(this@JoinExtensionAty,LinearLayoutManager.VERTICAL,false)
                    }
                }

            })
    }
}
