/*
 * Shows a refreshable list of history entries for one category, given by the "id" argument set
 * through getInstence. initData posts that id as "type" and appends the returned entries to datas,
 * which the adapter displays. onRefresh empties the list first, so each pull reloads from scratch.
 * Taps open a detail screen chosen by the same id: "3" opens RedDetailAty, "7" opens
 * ClassDetailAty, and any other id does nothing. onLoadmore is empty, so no further pages are
 * requested.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.ClassDetailAty
import hlhj.fhp.supreme.activitys.RedDetailAty
import hlhj.fhp.supreme.adapters.SpendHisAdp
import hlhj.fhp.supreme.javabean.SpendHisBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

class SpendHisFgm:Fragment(), SpringView.OnFreshListener {
    /**
     * The same list object is given to SpendHisAdp, so every add or clear here must be followed by
     * notifyDataSetChanged to show on screen.
     */
    private val datas = ArrayList<SpendHisBean.DataBean>()


    companion object {
        // Values go into the arguments Bundle rather than fields, because arguments survive when
        // the system recreates the fragment.
        fun getInstence(id: String, name: String): SpendHisFgm {
            val fgm = SpendHisFgm()
            val args = Bundle()
            args.putString("id", id)
            args.putString("name", name)
            fgm.arguments = args
            return fgm
        }
    }

    private lateinit var adp: SpendHisAdp
    private lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.rcylist, null)
        adp = SpendHisAdp(datas)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = adp
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView.findViewById<SpringView>(R.id.spView).setHeader(DefaultHeader(context))
        rootView.findViewById<SpringView>(R.id.spView).setListener(this)

        // initData has to run after adp and rootView are set, because its callback uses both
        // lateinit fields.
        initData()
        initListener()

        return rootView
    }

    private fun initListener() {
        adp.setOnItemClickListener { _, _, position ->
            when (arguments.getString("id")){
                "3"->{
                    val intent = Intent(context, RedDetailAty::class.java)
                    // The entry id arrives as a string; toInt expects numeric text here.
                    intent.putExtra("id",datas[position].id.toInt())
                    intent.putExtra("money",datas[position].money)
                    context.startActivity(intent)
                }
                "7"->{
                    // An empty id cannot go through toInt, so such entries open ClassDetailAty
                    // with id 0 instead; lid is always empty from this screen.
                    if(datas[position].id.isNotEmpty()){
                        val intent = Intent(context, ClassDetailAty::class.java)
                        intent.putExtra("id",datas[position].id.toInt())
                        intent.putExtra("lid","")
                        context.startActivity(intent)
                    }else{
                        val intent = Intent(context, ClassDetailAty::class.java)
                        intent.putExtra("id",0)
                        intent.putExtra("lid","")
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onLoadmore() {

    }

    override fun onRefresh() {
        // Clearing first is needed because initData only appends; with ten entries on screen, a
        // refresh returning ten leaves ten, not twenty.
        datas.clear()
        adp.notifyDataSetChanged()
        initData()
    }

    private fun initData() {
        OkGo.post<SpendHisBean>(Urls.baseUrl+Urls.SPEND_HIS)
                .params("type", this.arguments.getString("id"))
                .execute(object : JsonCallBack<SpendHisBean>(activity) {
                    override fun onSuccess(response: Response<SpendHisBean>?) {
                        val bean=response?.body()
                        // Called before the code check, so the pull header stops spinning on error
                        // responses too.
                        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
                        if(bean!=null&&bean.code==1){
                            if(bean.data!=null){
                                datas.addAll(bean.data)
                                adp.notifyDataSetChanged()
                            }
                        }else{
                            // A null body or message reaches here too, and shows "服务器错误".
                            ToastUtils.toast(context,bean?.msg ?: "服务器错误")
                        }

                    }
                })

    }
}
