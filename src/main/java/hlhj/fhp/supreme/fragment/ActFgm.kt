/*
 * Searches the server by keyword and opens a detail screen for a tapped result. Tapping the search
 * button posts the text field's keyword to the search endpoint. On a success code, the reply
 * replaces the contents of one list that the adapter also reads, and the adapter is then told to
 * redraw. Tapping a row reads that same list by position to choose and start the detail activity.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.ClassDetailAty
import hlhj.fhp.supreme.activitys.RedDetailAty
import hlhj.fhp.supreme.adapters.SearchAdp
import hlhj.fhp.supreme.javabean.SearchBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack

import kotlinx.android.synthetic.main.act_fgm.*
import kotlinx.android.synthetic.main.act_fgm.view.*

class ActFgm : Fragment() {
    // The adapter is given this exact list instance, so it is changed in place and never
    // reassigned, or the adapter would keep showing stale rows.
    private val searchResults = ArrayList<SearchBean.DataBean>()
    private lateinit var rootView: View
    private lateinit var adp: SearchAdp

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.act_fgm, null)
        // The adapter must exist before initListener runs, because initListener sets its click
        // listener and would otherwise hit an uninitialized lateinit.
        adp = SearchAdp(searchResults)
        rootView.recyclerview.adapter = adp
        rootView.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        initListener()
        return rootView
    }

    private fun initListener() {
        rootView.btSearch.setOnClickListener {
            // An empty keyword sends no request
            if (etSearch.text.isEmpty()) {
                return@setOnClickListener
            }
            OkGo.post<SearchBean>(Urls.baseUrl + Urls.SEARCH)
                    .params("keywords", rootView.etSearch.text.toString())
                    .execute(object : JsonCallBack<SearchBean>(activity) {
                        override fun onSuccess(response: Response<SearchBean>?) {
                            val data = response?.body() ?: throw NullPointerException()
                            // Code 1 is treated as success; any other code shows the server's
                            // message instead and leaves the current results untouched.
                            if (data.code == 1) {
                                // Clearing first makes each search replace earlier results rather
                                // than append to them; a successful reply with null data leaves
                                // the list empty.
                                searchResults.clear()
                                data.data?.let {
                                    searchResults.addAll(it)
                                }
                                adp.notifyDataSetChanged()
                            } else {
                                toast(context!!, data.msg)
                            }
                        }
                    })
        }
        // The position indexes searchResults directly, which works because the adapter displays
        // that same list in the same order.
        adp.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            when (searchResults[position].type) {
                // Type 1 opens RedDetailAty with the id and the money value as a string, type 2
                // opens ClassDetailAty with the id alone, and any other type does nothing.
                1 -> {
                    val intent = Intent(context, RedDetailAty::class.java)
                    intent.putExtra("id", searchResults[position].id)
                    intent.putExtra("money", searchResults[position].money.toString())
                    context!!.startActivity(intent)
                }
                2 -> {
                    val intent = Intent(context, ClassDetailAty::class.java)
                    intent.putExtra("id", searchResults[position].id)
                    context!!.startActivity(intent)
                }
            }
        }
    }
}
