/*
 * Serves a fixed list of fragments to a ViewPager by position, and takes tab titles from the
 * arguments of any OrderFgm.
 */
package hlhj.fhp.supreme.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import hlhj.fhp.supreme.fragment.OrderFgm

class ViewPagerAdp(var fm: FragmentManager, val datas: List<Fragment>):FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return datas[position]
    }

    /**
     * The body is empty, so a fragment that leaves the offscreen range is never detached, and
     * every page created stays attached.
     */
    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getPageTitle(position: Int): CharSequence {

        return if (datas[position] is OrderFgm){

            // An OrderFgm's title is the "name" string from its arguments, which must be set when
            // that fragment is created.
            datas.get(position).getArguments().getString("name")
        }else{
            super.getPageTitle(position)
        }

    }
}
