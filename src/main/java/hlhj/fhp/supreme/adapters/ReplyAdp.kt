/*
 * Feeds reply rows from talk_item to a list widget, each row showing a masked name and the reply
 * content. getView reuses convertView when it is given one. It finds the row's text views through
 * findViewOften, which caches them in a SparseArray stored as the row's tag, so findViewById runs
 * once per id per row view.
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

class ReplyAdp(private val context: Context, private val datas: ArrayList<CommentBean.DataBean.NewBean.SonBean>) : BaseAdapter() {


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view: View? = null
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.talk_item, null)
        } else {
            view = convertView
        }
        var name: TextView? = null
        var content: TextView? = null

        if (view != null) {
            name = findViewOften<TextView>(view,R.id.itemName)
            content = findViewOften<TextView>(view,R.id.itemInfo)
        }

        var bean=datas.get(position)
        // Shows only the last character of full_name followed by an asterisk; for example, "abc"
        // becomes "c*".
        name?.setText(bean?.full_name?.substring(bean.full_name.length-1, bean.full_name.length) + "*")
        content?.setText(datas.get(position).content)

        LogUtil.log("经过几次")
        return view!!
    }

    override fun getItem(position: Int): Any {
        return datas.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so an id follows the slot rather than the reply when the
        // list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        LogUtil.log("大小" + datas.size)
        return datas.size
    }

    fun <T : View> findViewOften(view: View, viewId: Int): T {

        // A tag that is missing or is not a SparseArray gives null, and a fresh cache takes its
        // place.
        var viewHolder: SparseArray<View>? = view.getTag() as? SparseArray<View>

        if (viewHolder == null) {
            viewHolder = SparseArray<View>()
        }

        view.setTag(viewHolder)
        var childView: View? = viewHolder.get(viewId)

        // The first lookup for an id walks the view tree; later calls for the same row view return
        // the cached child.
        if (childView == null) {
            childView = view.findViewById(viewId)
            viewHolder.put(viewId, childView)
        }

        // The cast is unchecked, so a T that does not match the real view type fails only where
        // the result is used.
        return childView as T
    }

}
