/*
 * Serves a fixed list of fragments to a pager. destroyItem skips the framework's removal, so
 * fragments stay attached and are reused. Page titles come from the "name" argument of
 * JiePanListFgm, MyJiePanListFgm and SpendHisFgm.
 */
package hlhj.fhp.supreme.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import hlhj.fhp.supreme.fragment.JiePanListFgm
import hlhj.fhp.supreme.fragment.MyJiePanListFgm
import hlhj.fhp.supreme.fragment.SpendHisFgm

class JiePanPagerAdp(private val lists: ArrayList<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * The same instance is returned for a position every time, so the list itself owns the
     * fragments.
     */
    override fun getItem(position: Int): Fragment = lists[position]

    override fun getCount(): Int = lists.size


    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        // Warning: DO NOT call super method, default super method will remove
        // fragment ,  so that ,previous created fragment can not reuse
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Fragments of the three matched types need arguments containing a "name" string. Any
        // other type gets the fixed fallback title.
        return when (lists[position]) {
            is JiePanListFgm -> {
                lists[position].arguments.getString("name")
            }
            is MyJiePanListFgm -> {
                lists[position].arguments.getString("name")
            }
            is SpendHisFgm -> {
                lists[position].arguments.getString("name")
            }
            else -> {
                "测试"
            }
        }
    }

}
