/*
 * Supplies a fixed three-page guide pager whose pages are all inflated from nav_item and differ
 * only in their image and their btGo button. Pages 0 and 1 hide btGo. Page 2 shows it, and a tap
 * opens LoginAty and finishes the hosting screen. Each page's inflated view is also the key object
 * handed back to the pager, and isViewFromObject and destroyItem rely on that.
 */
package hlhj.fhp.supreme.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.LoginAty

class NavPagerAdp(private val context: Context):PagerAdapter() {
    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        // Matches by identity because instantiateItem returns the page view itself as its key.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        // The page is inflated without a parent and attached to the container further down.
        val view = LayoutInflater.from(context).inflate(R.layout.nav_item, null)

        when (position) {

            0->{
                view.findViewById<ImageView>(R.id.itemImg).setImageResource(R.mipmap.ic_nav1)
                // btGo stays hidden on the first two pages, so their empty listeners are never
                // reached by a tap.
                view.findViewById<TextView>(R.id.btGo).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.btGo).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                    }

                })
            }
            1->{  view.findViewById<ImageView>(R.id.itemImg).setImageResource(R.mipmap.ic_nav2)
                view.findViewById<TextView>(R.id.btGo).setVisibility(View.GONE)
                view.findViewById<TextView>(R.id.btGo).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {


                    }

                })
            }
            2->{
                view.findViewById<ImageView>(R.id.itemImg).setImageResource(R.mipmap.ic_init_bg)

                view.findViewById<TextView>(R.id.btGo).setVisibility(View.VISIBLE)
                view.findViewById<TextView>(R.id.btGo).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {

                        // Finishing right after starting LoginAty drops the guide from the back
                        // stack. context must be an Activity, or the cast throws.
                        val intent = Intent(context, LoginAty::class.java)
                        context.startActivity(intent)
                        (context as Activity).finish()

                    }

                })

            }
        }
        // The view must be attached before it is returned, because the pager does not add page
        // views itself.
        container?.addView(view)
        return view
    }

    /**
     * Removes the page's view; the pager instantiates it again when it comes back into range.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container?.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // This count must match the three position cases in instantiateItem; any other position
        // would get a nav_item page with the layout's default image and button.
        return 3
    }
}
