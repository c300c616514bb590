/*
 * Runs a pager with a row of three indicator buttons and highlights the button for the selected
 * page; opening this screen also stores the first-run flag as false.
 */
package hlhj.fhp.supreme.activitys

import android.support.v4.view.ViewPager
import android.widget.Button
import android.widget.LinearLayout

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.adapters.NavPagerAdp
import hlhj.fhp.supreme.utils.SPHelper

import kotlinx.android.synthetic.main.nav_aty.*

class NavAty : BaseAty(),ViewPager.OnPageChangeListener {
    private lateinit var pagerAdp: NavPagerAdp

    override fun getContentId(): Int {
        return R.layout.nav_aty
    }

    override fun initView() {


        pagerAdp = NavPagerAdp(this)
        viewPager.adapter = pagerAdp


        // Cleared as soon as the view is built, so the flag is off even if the user leaves before
        // the last page.
        SPHelper.saveIsFirst(this,false)

        LogUtil.log("再次获取设置的"+SPHelper.getIsFirst(this))

        // Always adds three dots; dot 0 is re-highlighted on every pass, which leaves it selected
        // to match the pager's starting page.
        for(i in 0..2){
            var bt= Button(this);

            bt.setBackgroundResource(R.drawable.radiobt_slct);
            var params = LinearLayout.LayoutParams(resources.getDimension(R.dimen.indector).toInt(),resources.getDimension(R.dimen.indector).toInt());
            params.setMargins(10,0,0,0);
            bt.layoutParams = params

            loInd.addView(bt)
            loInd.getChildAt(0).setBackgroundResource(R.drawable.radiobt_slct1);
        }
        viewPager.addOnPageChangeListener(this);
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Resets every dot, then highlights the one at position, so position has to be a valid dot
    // index.
    override fun onPageSelected(position: Int) {

        var childCount=loInd.childCount;
        for(i in 0 until childCount){
            loInd.getChildAt(i).setBackgroundResource(R.drawable.radiobt_slct);
        }
        loInd.getChildAt(position).setBackgroundResource(R.drawable.radiobt_slct1);
    }
}
