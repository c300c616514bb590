/*
 * Lists articles for one category with pull-to-refresh. onCreateView binds the adapter to the
 * datas list, registers this fragment as the SpringView refresh listener, starts the first load
 * and wires item taps. Each load posts JIEPAN_ARTICLE with the string category id and type 1,
 * appends the results and ends the refresh animation, while a pull clears the list and loads
 * again. Taps open ArticleAty directly, without a server check.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.ArticleAty
import hlhj.fhp.supreme.activitys.MyJiePanAty
import hlhj.fhp.supreme.adapters.MyJiePanAdp
import hlhj.fhp.supreme.javabean.ArticleListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.rcylist.view.*

class MyJiePanListFgm : Fragment(),SpringView.OnFreshListener {
    override fun onLoadmore() {

    }

    override fun onRefresh() {
        // Clearing before the request makes the reload replace the list instead of appending a
        // second copy; the list stays empty until the response arrives.
        datas.clear()
        adp.notifyDataSetChanged()
        disPatchDta()
    }

    private lateinit var adp: MyJiePanAdp
    private val datas:ArrayList<ArticleListBean.DataBean> = ArrayList()
    private lateinit var rootView:View

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.rcylist, null)
        // The host activity is cast to MyJiePanAty, so this fragment can only be attached to that
        // activity; any other host throws ClassCastException here.
        adp = MyJiePanAdp(datas,activity,activity as MyJiePanAty)
        rootView.recyclerview.adapter = adp
        rootView.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        //springview start
        rootView.spView.setHeader(DefaultHeader(context))
        // Pulling the list down now calls onRefresh on this fragment.
        rootView.spView.setListener(this)

        //springview end
        disPatchDta()

        // Unlike JiePanListFgm, no detail request is made before opening the article.
        adp.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, ArticleAty::class.java)
            intent.putExtra("id", datas[position].id)
            intent.putExtra("rid", datas[position].room_id)
            startActivity(intent)
        }
        return rootView
    }

    private fun disPatchDta() {
        OkGo.post<ArticleListBean>(Urls.baseUrl + Urls.JIEPAN_ARTICLE)
                .params("cat_id", arguments.getString("id"))
                .params("type",1)
                .execute(object : JsonCallBack<ArticleListBean>(activity) {
                    override fun onSuccess(response: Response<ArticleListBean>?) {
                        val data = response?.body()

                        if (data != null && data.code == 1) {
                            if (data.data != null) {
                                // The refresh indicator is stopped only in this branch, when the
                                // response succeeded with non-null data.
                                rootView.spView.onFinishFreshAndLoad()
                                datas.addAll(data.data)
                                adp.notifyDataSetChanged()
                            }
                        } else {
                            // this here is the callback object, not the fragment; a null body
                            // or message shows "服务器错误".
                            toast(this,context,data?.msg ?: "服务器错误")
                        }
                    }
                })
    }

    companion object{
        fun getInstence(id:String,name:String):MyJiePanListFgm{
            val bundle = Bundle()
            bundle.putString("id",id)
            bundle.putString("name",name)
            val fgm  = MyJiePanListFgm()
            fgm.arguments = bundle
            return fgm
        }
    }
}
