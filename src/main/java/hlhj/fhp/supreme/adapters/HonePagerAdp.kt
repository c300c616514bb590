/*
 * Backs an endless banner pager. It reports Int.MAX_VALUE pages and maps each position onto datas
 * by modulo. Each page inflates banner_item fresh and loads its image with Glide.
 */
package hlhj.fhp.supreme.adapters

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BannerBean

class HonePagerAdp(private val context: Context, private val datas: ArrayList<BannerBean.DataBean>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * With 3 banners, position 7 shows datas[7 % 3] = datas[1], so scrolling never runs out of
     * pages.
     */
    override fun getCount(): Int = Int.MAX_VALUE

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.banner_item,null)
        // datas must be non-empty, since the position is taken modulo its size.
        Glide.with(context).load(datas[position%datas.size].image).asBitmap().dontAnimate().into(view.findViewById<ImageView>(R.id.itemImg))
        container?.addView(view)
        return view
    }

    /**
     * Removes the page's view, so only the pages the pager keeps stay attached.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        container?.removeView(obj as View)
    }
}
