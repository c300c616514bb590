/*
 * Shows three SpendHisFgm pages in a ViewPager linked to a TabLayout. Each page is built from a
 * code string and a label, and a back button closes the screen.
 */
package hlhj.fhp.supreme.activitys

import android.support.v4.app.Fragment

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.JiePanPagerAdp
import hlhj.fhp.supreme.fragment.SpendHisFgm
import kotlinx.android.synthetic.main.activity_spend_history_aty.*

class SpendHistoryAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_spend_history_aty
    }


    private val fgmLists = ArrayList<Fragment>()
    private lateinit var pagerAdp: JiePanPagerAdp

    override fun initView() {
        val tab1 = tabLayout.newTab()
        val tab2 = tabLayout.newTab()
        val tab3 = tabLayout.newTab()
        tabLayout.addTab(tab1)
        tabLayout.addTab(tab2)
        tabLayout.addTab(tab3)

        // Page order here sets the tab order; each fragment gets a code and a label.
        fgmLists.add(SpendHisFgm.getInstence("3", "读书"))
        fgmLists.add(SpendHisFgm.getInstence("7", "课堂"))
        fgmLists.add(SpendHisFgm.getInstence("0", "其他"))
        pagerAdp = JiePanPagerAdp(fgmLists, supportFragmentManager)
        // setupWithViewPager below removes the three tabs added above and rebuilds the tabs from
        // this adapter, so tab count and text follow the adapter.
        viewPager.adapter = pagerAdp
        //关联
        tabLayout.setupWithViewPager(viewPager)
    }

    // Intentionally empty; the data loading is left to each fragment.
    override fun initData() {

    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
    }

}
