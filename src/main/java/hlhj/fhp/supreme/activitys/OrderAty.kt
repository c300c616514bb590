/*
 * Shows orders in four swipeable pages. Each OrderFgm is built from a code string "1" to "4" and a
 * label, the pages go in that order to ViewPagerAdp, and the tab layout is linked to the pager so
 * the tabs follow the same order.
 */
package hlhj.fhp.supreme.activitys

import android.support.v4.app.Fragment

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.ViewPagerAdp
import hlhj.fhp.supreme.fragment.OrderFgm
import kotlinx.android.synthetic.main.activity_order_aty.*

class OrderAty : BaseAty() {

    private lateinit var allFgm: Fragment
    private lateinit var unPayFgm: Fragment
    private lateinit var ungetFgm: Fragment
    private lateinit var finishFgm: Fragment
    // The order of adds to this list sets the page order and so the tab order.
    private val fragments = ArrayList<Fragment>()
    private lateinit var pagerAdp: ViewPagerAdp
    override fun getContentId(): Int {
        return R.layout.activity_order_aty
    }

    override fun initView() {
        initFgm()


    }

    private fun initFgm() {
        allFgm = OrderFgm.getInstence("1","全部")
        unPayFgm = OrderFgm.getInstence("2","待付款")
        ungetFgm = OrderFgm.getInstence("3","待收货")
        finishFgm = OrderFgm.getInstence("4","已完成")

        fragments.add(allFgm)
        fragments.add(unPayFgm)
        fragments.add(ungetFgm)
        fragments.add(finishFgm)

        pagerAdp = ViewPagerAdp(supportFragmentManager, fragments)

        viewPager.adapter = pagerAdp

    }

    override fun initListener() {
        // The tabs are built from the pager's current adapter, which is the one assigned in
        // initFgm.
        tabLayout.setupWithViewPager(viewPager)
        btExit.setOnClickListener { finish() }
    }
}
