/*
 * Shows one category of articles in a vertical list and checks with the server before opening each
 * one. When the view is created, the adapter is bound to the datas list, then one JIEPAN_ARTICLE
 * request fills that list using the category id from the fragment arguments. Tapping an item posts
 * an ARTICLE_DETAIL request for it, and the returned code decides whether ArticleAty opens, a pay
 * dialog appears, or the server message is toasted.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.ArticleAty
import hlhj.fhp.supreme.adapters.JiePanListAdp
import hlhj.fhp.supreme.customview.JiePanPayDialog
import hlhj.fhp.supreme.javabean.ArticleBean
import hlhj.fhp.supreme.javabean.ArticleListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.rcylist.view.*

class JiePanListFgm : Fragment() {
    private lateinit var adp: JiePanListAdp
    // Same list instance the adapter renders; the callback appends into it and calls
    // notifyDataSetChanged, so replacing it with a new list would detach it from the adapter.
    val datas: ArrayList<ArticleListBean.DataBean> = ArrayList()
    private lateinit var rootView: View

    companion object {
        /**
         * Stores id as an Int, which despatchData reads back with getInt; MyJiePanListFgm stores
         * its id as a String, so the two factories are not interchangeable.
         */
        fun getInstence(id: Int, name: String): JiePanListFgm {
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putString("name", name)
            val fgm = JiePanListFgm()
            fgm.arguments = bundle
            return fgm
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.rcylist, null)
        adp = JiePanListAdp(datas)
        rootView.recyclerview.adapter = adp
        rootView.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Runs after adp is assigned, because the response callback touches the lateinit adapter.
        despatchData()
        initListener()
        return rootView
    }

    private fun initListener() {
        // Each tap fetches the article detail first; the result code, not the list data, decides
        // whether the article opens.
        adp.setOnItemClickListener { adapter, view, position ->
            OkGo.post<ArticleBean>(Urls.baseUrl + Urls.ARTICLE_DETAIL)
                    .params("id", datas[position].id)
                    .execute(object : JsonCallBack<ArticleBean>(activity) {
                        override fun onSuccess(response: Response<ArticleBean>?) {
                            val bean = response?.body()
                            if (bean != null && bean.code == 1) {
                                val intent = Intent(context, ArticleAty::class.java)
                                intent.putExtra("id", datas[position].id)
                                // rid is sent as a String here, while MyJiePanListFgm puts room_id
                                // unconverted.
                                intent.putExtra("rid", datas[position].room_id.toString())
                                context!!.startActivity(intent)
                            } else if (bean != null && bean.code == 403) {
                                // A 403 code leads to the pay dialog rather than the article.
                                JiePanPayDialog(activity, "111").show()
                            } else {
                                toast(this@JiePanListFgm,context,bean?.msg!!)
                            }
                        }
                    })
        }
    }

    private fun despatchData() {
        OkGo.post<ArticleListBean>(Urls.baseUrl + Urls.JIEPAN_ARTICLE)
                .params("cat_id", arguments.getInt("id"))
                .execute(object : JsonCallBack<ArticleListBean>(activity) {
                    override fun onSuccess(response: Response<ArticleListBean>?) {
                        val bean = response?.body()!!
                        if (bean.code == 1) {
                            if (bean.data != null) {
                                // Appends to whatever datas already holds; nothing in this
                                // fragment clears it.
                                datas.addAll(bean.data)
                                adp.notifyDataSetChanged()
                            }
                        } else {
                            toast(this@JiePanListFgm,bean.msg)
                        }
                    }
                })
    }
}
