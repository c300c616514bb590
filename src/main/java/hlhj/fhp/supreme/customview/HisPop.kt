/*
 * Popup list for picking a year or a month, depending on the type passed in. initPop runs from the
 * init block, fills timeDatas and binds it to a vertical RecyclerView through a quick adapter.
 * Tapping a row hands its number to the OnTimeClickListener and closes the popup.
 */
package hlhj.fhp.supreme.customview

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.utils.MyUtils

/**
 * 时间的pop
 */
class HisPop(private val context: Context,
             private val type: Int,
             private val listener: OnTimeClickListener) : PopupWindow() {
    private var num = 0
    private lateinit var year: String
    private lateinit var month: String
    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in order and initPop adds to this list.
     */
    private val timeDatas = ArrayList<Int>()
    init {
        initPop()
    }
    @SuppressLint("InflateParams")
    private fun initPop() {
        animationStyle = R.style.class_pop_style
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = LayoutInflater.from(context).inflate(R.layout.his_pop, null)
        adp = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.his_pop_item, timeDatas) {
            override fun convert(helper: BaseViewHolder?, item: Int?) {
                helper?.setText(R.id.tabItem, item?.toString())
            }

        }
        contentView.findViewById<RecyclerView>(R.id.listView).adapter = adp
        contentView.findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        year = MyUtils.getYear()
        month = MyUtils.getMonth()
        // Type 1 lists the current year and the ten years before it, newest first, so a year Y
        // gives Y, Y-1 ... Y-10. Type 2 lists months 1 to 12, and any other type leaves the list
        // empty.
        when (type) {
            1 -> {
                // year comes from MyUtils as a string and must be numeric, or toInt throws.
                var y = year.toInt()
                for (i in 0 until 11) {
                    timeDatas.add(y)
                    y--
                }
                adp.notifyLoadMoreToLoading()
            }
            2 -> {
                timeDatas.add(1)
                timeDatas.add(2)
                timeDatas.add(3)
                timeDatas.add(4)
                timeDatas.add(5)
                timeDatas.add(6)
                timeDatas.add(7)
                timeDatas.add(8)
                timeDatas.add(9)
                timeDatas.add(10)
                timeDatas.add(11)
                timeDatas.add(12)
                adp.notifyDataSetChanged()
            }
            else -> {

            }
        }

        // position indexes timeDatas directly because the adapter shows that same list.
        adp.setOnItemClickListener { adapter, view, position ->
            listener.onTimeClick(timeDatas[position])
            dismiss()
        }
    }

    interface OnTimeClickListener {
        fun onTimeClick(time: Int)
    }

    private lateinit var adp: BaseQuickAdapter<Int, BaseViewHolder>
}
