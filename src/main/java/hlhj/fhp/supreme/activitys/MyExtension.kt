/*
 * Shows a vertical list of extension users fetched from the server and opens a detail screen for
 * the tapped one. initView builds the adapter over datas, attaches it to listView and sends the
 * single POST request. Its success callback appends the returned users to datas, writes their
 * count into tv and refreshes the list. initListener touches adapter, so initView must run first
 * or the lateinit access throws.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ExtensionListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_my_extension.*

class MyExtension : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_my_extension
    }

    private lateinit var adapter: BaseQuickAdapter<ExtensionListBean.DataBean, BaseViewHolder>
    private val datas = arrayListOf<ExtensionListBean.DataBean>()


    override fun initView() {
        // Each row loads item.avatar into headImg with Glide and shows name and user_nickname as
        // text.
        adapter = object : BaseQuickAdapter<ExtensionListBean.DataBean, BaseViewHolder>(R.layout.my_extension_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: ExtensionListBean.DataBean?) {
                Glide.with(mContext).load(item?.avatar).into(helper?.getView<ImageView>(R.id.headImg))
                helper?.setText(R.id.userName, item?.name)
                helper?.setText(R.id.userNick, item?.user_nickname)
            }
        }
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)

        dispatchData()
    }

    private fun dispatchData() {
        OkGo.post<ExtensionListBean>(Urls.baseUrl + Urls.EXTENSION_LIST).execute(object : JsonCallBack<ExtensionListBean>(this) {
            override fun onSuccess(response: Response<ExtensionListBean>?) {
                var bean = response?.body()
                // Only a code of 1 counts as success; any other code or a null body leaves the
                // list and tv unchanged and shows no message.
                if (bean != null && bean.code == 1) {
                    tv.text = "推荐用户数： " + bean.data.size
                    datas.addAll(bean.data)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this, MyExtensionDetailAty::class.java)
            // position indexes datas directly, so a click maps to the right user only while datas
            // matches the adapter's row order; the id is sent as a String because the detail
            // screen reads it with getStringExtra.
            intent.putExtra("id", datas[position].id.toString())
            startActivity(intent)
        }

    }
}
