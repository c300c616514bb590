/*
 * Shows a scrollable tab strip with one pager page per category fetched from the server, plus
 * buttons to leave or to open StartJiePanAty. initView creates pagerAdp over the shared fgms list
 * before initTab runs, because the request callback calls pagerAdp.notifyDataSetChanged. The
 * callback appends categories to tabs, and for each one adds a tab and a MyJiePanListFgm built
 * from its id and name. Because both are added in the same loop, tab i and fgms[i] come from the
 * same category.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.JiePanPagerAdp
import hlhj.fhp.supreme.fragment.MyJiePanListFgm
import hlhj.fhp.supreme.javabean.JiePanCatBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.myjiepan_aty.*

class MyJiePanAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.myjiepan_aty
    }

    override fun initView() {
        pagerAdp = JiePanPagerAdp(fgms, supportFragmentManager)
        viewPager.adapter = pagerAdp
        initTab()
    }

    private lateinit var pagerAdp: JiePanPagerAdp
    private val fgms = arrayListOf<Fragment>()
    private val tabs = arrayListOf<JiePanCatBean.DataBean>()


    private fun initTab() {
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        OkGo.post<JiePanCatBean>(Urls.baseUrl + Urls.JIEPAN_CAT).execute(object : JsonCallBack<JiePanCatBean>(this) {
            override fun onSuccess(response: Response<JiePanCatBean>?) {
                var bean = response?.body()
                if (bean != null && bean.code == 1) {
                    tabs.addAll(bean.data)

                    for (item in tabs) {
                        val tab = tabLayout.newTab()
                        tab?.text = item.name
                        tabLayout.addTab(tab)
                        var fgm = MyJiePanListFgm.getInstence(item.id.toString(), item.name)
                        fgms.add(fgm)
                        // The adapter is notified after every single page is added, not once after
                        // the loop.
                        pagerAdp.notifyDataSetChanged()
                    }
                } else {
                    // Any code other than 1 shows the server's msg as a toast instead of building
                    // tabs.
                    toast(this@MyJiePanAty, bean?.msg!!)
                }
            }
        })
        // This runs straight after the request is queued and before its callback, so the pager is
        // linked while fgms is still empty.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        btStart.setOnClickListener {
            var intent = Intent(this, StartJiePanAty::class.java)
            startActivity(intent)
        }
    }

}
