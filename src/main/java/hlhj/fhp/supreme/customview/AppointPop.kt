/*
 * Shows a list of strings in a popup and reports the one tapped. setPop runs from init and
 * inflates the layout. It then gives selectHash a false entry for every index of datas and binds
 * an adapter whose convert colours each row from that map. A tap hands the string to listener,
 * marks its index through setSele so the redraw highlights it, and then dismisses the popup.
 */
package hlhj.fhp.supreme.customview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import hlhj.fhp.supreme.R

class AppointPop(private val context: Context, private val listener: OnPopClic, private val datas: ArrayList<String>) : PopupWindow() {

    private lateinit var adp: BaseQuickAdapter<String, BaseViewHolder>
    private var selectNum = -1
    /**
     * Maps each list index to whether that row is highlighted. After setSele, at most one entry is
     * true.
     */
    private val selectHash = HashMap<Int, Boolean>()

    init {

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setPop()
    }


    fun setPop() {

        this.setAnimationStyle(R.style.class_pop_style)
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.appoint_pop, null))


        // An empty datas gives the range 0..-1, so nothing is added.
        for (i in 0..(datas.size - 1)) selectHash.put(i, false)

        adp = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.appointment_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: String?) {

                helper?.setText(R.id.tvAppoint, item)

                val tv = helper?.getView<TextView>(R.id.tvAppoint)

                // The row's adapter position picks its flag. A true flag gets them_yellow and a
                // false one gets them_unsele.
                val selected = selectHash[helper?.adapterPosition!!]!!
                if (selected) tv?.setBackgroundColor(context.getResources().getColor(R.color.them_yellow)) else tv?.setBackgroundColor(context.getResources().getColor(R.color.them_unsele))

            }
        }

        getContentView().findViewById<RecyclerView>(R.id.listView).setAdapter(adp)
        getContentView().findViewById<RecyclerView>(R.id.listView).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))

        adp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                listener.onPopClockListener(datas[position])
                setSele(position)
                dismiss()
            }
        })

    }

    /**
     * Sets the flag at num and clears all others, then redraws every row. For example, with three
     * items and num 1 the map becomes false, true, false. A num outside the indices leaves every
     * flag false.
     */
    fun setSele(num: Int) {
        for (i in 0..(datas.size - 1)) {
            if (i == num)
                selectHash.put(i, true)
            else
                selectHash.put(i, false)
        }
        adp.notifyDataSetChanged()
    }


    interface OnPopClic {
        fun onPopClockListener(type: String)
    }

}
