/*
 * Lists city names in city_item rows. Rows are reused through convertView, and findViewOften
 * caches child views in each row's tag as a SparseArray keyed by view id.
 */
package hlhj.fhp.supreme.adapters

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.CityBean

class CityAdp(private val datas: ArrayList<CityBean.DataBean>, private val context: Context) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null)
        }
        convertView?.findViewOften<TextView>(R.id.itemName)?.text=datas[position].name
        return convertView!!
    }

    override fun getItem(position: Int): Any = datas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = datas.size

    /**
     * The first lookup of an id in a row calls findViewById and stores the result, and later
     * lookups read it from the tag. Any non-SparseArray tag is replaced. The cast to T is
     * unchecked, so a wrong T fails where the view is used.
     */
    fun <T : View> View.findViewOften(viewId: Int): T{
        val viewHodler = (tag as? SparseArray<View>) ?: run { SparseArray<View>() }
        tag = viewHodler
        val childView = viewHodler[viewId] ?: run {
            findViewById<View>(viewId).apply { viewHodler.put(viewId, this) }
        }
        return childView as T
    }
}
