/*
 * Lists categories as scrollable tabs, each backed by a JiePanListFgm page in a ViewPager.
 * initView starts three requests that run at the same time and update views from their callbacks:
 * a check that shows or hides the VIP button, the category list, and a description text for tv2.
 * tabs and fgms are parallel lists filled by enableTab, so tab i and page i belong to category i.
 * The VIP button opens a payment dialog.
 */
package hlhj.fhp.supreme.activitys

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import com.hyphenate.chat.EMGroupInfo
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import fhp.hlhj.giantfold.utils.ToastUtils
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.JiePanPagerAdp
import hlhj.fhp.supreme.customview.JiePanPayDialog
import hlhj.fhp.supreme.fragment.JiePanListFgm
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.JiePanCatBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_jie_pan_aty.*

class JiePanAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_jie_pan_aty

    // Created in initView before initTab so that enableTab can call notifyDataSetChanged safely.
    private lateinit var pagerAdp: JiePanPagerAdp
    private val datas = ArrayList<EMGroupInfo>()
    // Categories from the server; each index matches the page at the same index in fgms and the
    // tab at the same index in tabLayout.
    private val tabs = ArrayList<JiePanCatBean.DataBean>()
    private val tempDatas = ArrayList<String>()
    private val fgms = ArrayList<Fragment>()
    override fun initView() {
        judgeRight()
        pagerAdp = JiePanPagerAdp(fgms, supportFragmentManager)
        viewPager.adapter = pagerAdp
        tabLayout.setupWithViewPager(viewPager)
        initTab()
        // tabs is still empty here because the category request has not yet answered, so this call
        // only notifies the adapter; the tabs are added by the call in the response callback.
        enableTab()
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE)
                .params("type", "breakup_des")
                .execute(object : JsonCallBack<PhoneBean>(this) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        // The !! throws if either the response or its body is null.
                        val body = response?.body()!!
                        if (body.code == 1)
                            tv2.text = body.data.breakup_des
                        else
                            ToastUtils.toast(this@JiePanAty, body.msg)
                    }
                })
    }

    private fun judgeRight() {
        OkGo.post<BaseBean>(Urls.baseUrl + Urls.IS_JIEPAN)
                .execute(object : JsonCallBack<BaseBean>(this) {
                    override fun onSuccess(response: Response<BaseBean>?) {
                        val body = response?.body() ?: return
                        // Code 1 hides the VIP button; any other code shows it.
                        when (body.code) {
                            1 -> {
                                btVip.visibility = View.GONE
                            }
                            else -> {
                                btVip.visibility = View.VISIBLE
                            }
                        }
                    }
                })
    }


    private fun initTab() {
        // Scrollable mode lets many categories fit without squeezing the tabs.
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        OkGo.post<JiePanCatBean>(Urls.baseUrl + Urls.JIEPAN_CAT)
                .execute(object : JsonCallBack<JiePanCatBean>(this) {
                    override fun onSuccess(response: Response<JiePanCatBean>?) {
                        val body = response?.body()!!
                        if (body.code == 1) {
                            // If data is null, no tabs are added, but enableTab still runs.
                            body.data?.forEach {
                                tabs.add(it)
                            }
                            enableTab()
                        } else {
                            ToastUtils.toast(this@JiePanAty, "服务器错误")
                        }
                    }
                })

    }

    private fun enableTab() {
        // Adds one tab and one page for each category. For example, three categories give tabs 0
        // to 2 and pages 0 to 2 in the same order.
        tabs.indices.forEach {
            tabLayout.newTab()
                    .run {
                        text = tabs[it].name
                        tabLayout.addTab(this)
                    }
            fgms.add(JiePanListFgm.getInstence(tabs[it].id, tabs[it].name))

        }
        // Lets the pager adapter know that fgms grew, so it creates the new pages.
        pagerAdp.notifyDataSetChanged()
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        btVip.setOnClickListener {
            // A new dialog is created on each click.
            val dialog = JiePanPayDialog(this, "20")
            dialog.show()
        }
    }
}
