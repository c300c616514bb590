/*
 * Lists the son entries of a hot comment, showing full_name and content in talk_item rows. Rows
 * are reused through convertView, and child lookups are cached in the row tag by findViewOften.
 * Every getView and getCount call writes a log line.
 */
package hlhj.fhp.supreme.adapters

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import fhp.hlhj.giantfold.utils.LogUtil
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.CommentBean

class HotListAdp(private val datas: ArrayList<CommentBean.DataBean.HotBean.SonBeanX>, private val context: Context) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.talk_item, null)
        }
        convertView?.findViewOften<TextView>(R.id.itemName)?.text=datas[position].full_name
        convertView?.findViewOften<TextView>(R.id.itemInfo)?.text=datas[position].content
        // Logged on every bind, so the output shows how often rows are bound.
        LogUtil.log("经过几次")
        return convertView!!
    }

    override fun getItem(position: Int): Any = datas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int {
        // Logged on each call, and the adapter calls getCount often.
        LogUtil.log("大小"+datas.size)
        return datas.size
    }

    /**
     * Stores a SparseArray of id to view in the row's tag, replacing any other tag. Only the first
     * request for an id calls findViewById. The cast to T is unchecked.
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
