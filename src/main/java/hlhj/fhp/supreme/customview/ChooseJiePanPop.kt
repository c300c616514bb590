/*
 * Shows caller-supplied category items in a popup list and reports which one the user taps.
 * initPop runs first from init and inflates the layout. It then gives selectHash a false entry for
 * every index of datas and binds an adapter that colours each row from that map. A tap sends the
 * item's name and id as strings to listener, highlights that index through setSele and dismisses
 * the popup.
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
import hlhj.fhp.supreme.javabean.JiePanCatBean

class ChooseJiePanPop(private val context: Context, private val datas: ArrayList<JiePanCatBean.DataBean>, private val listener: OnChooseListener) : PopupWindow() {

    private lateinit var adp: BaseQuickAdapter<JiePanCatBean.DataBean, BaseViewHolder>
    /**
     * This map from index to flag is filled for the size datas has at construction. convert reads
     * it by adapter position.
     */
    private val selectHash = HashMap<Int, Boolean>()

    init {
        initPop()
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    private fun initPop() {
        this.setAnimationStyle(R.style.class_pop_style)
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.class_type_pop, null))


        // An empty datas gives the range 0..-1, so nothing is added.
        for (i in 0..(datas.size - 1)) selectHash.put(i, false)


        adp = object : BaseQuickAdapter<JiePanCatBean.DataBean, BaseViewHolder>(R.layout.appointment_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: JiePanCatBean.DataBean?) {

                helper?.setText(R.id.tvAppoint, item?.name)

                val tv = helper?.getView<TextView>(R.id.tvAppoint)

                // A true flag paints the row them_yellow and a false one paints it them_unsele.
                val selected = selectHash[helper?.adapterPosition!!]!!
                if (selected) tv?.setBackgroundColor(context.getResources().getColor(R.color.them_yellow)) else tv?.setBackgroundColor(context.getResources().getColor(R.color.them_unsele))

            }
        }

        getContentView().findViewById<RecyclerView>(R.id.listView).setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false))
        getContentView().findViewById<RecyclerView>(R.id.listView).setAdapter(adp)


        adp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                listener.choose(datas[position].name,datas[position].id.toString())
                setSele(position)
                dismiss()
            }
        })

    }


    /**
     * Sets only num to true and every other index to false, then redraws. For example, with two
     * items and num 0 the map is true, false, so row 0 turns them_yellow and row 1 them_unsele.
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


    interface OnChooseListener {
        fun choose(name: String,id:String)
    }
}
