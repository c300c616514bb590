/*
 * Shows a full-width popup that lists lessons, one row per lesson labelled by its sort number, and
 * reports the tapped row's position to the caller through OnClassClickListener. The constructor
 * builds everything by calling setPop, so the popup is ready to show as soon as it exists.
 */
package hlhj.fhp.supreme.customview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ReadDetailBean
import kotlinx.android.synthetic.main.classes_pop.view.*

class ClassesPop(private val context: Context, private val datas: ArrayList<ReadDetailBean.DataBean.LessonBean>?,
                 private val listener: OnClassClickListener) : PopupWindow() {
    private lateinit var adp: BaseQuickAdapter<ReadDetailBean.DataBean.LessonBean, BaseViewHolder>

    init {
        setPop()
    }


    fun setPop() {
        animationStyle = R.style.class_pop_style
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        //获取布局文件
        contentView = LayoutInflater.from(context).inflate(R.layout.classes_pop, null)
        // Each row reads 第<sort>课, so a lesson with sort 3 shows 第3课.
        adp = object : BaseQuickAdapter<ReadDetailBean.DataBean.LessonBean, BaseViewHolder>(R.layout.classes_pop_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: ReadDetailBean.DataBean.LessonBean?) {
                helper?.setText(R.id.itemTv,'第'.toString()+item?.sort+'课')
            }
        }
        // Needs contentView assigned first, because the list is looked up inside it.
        contentView.recyclerview.adapter = adp
        contentView.recyclerview.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // Only the adapter position is passed on, so the listener must map it back to its own
        // list.
        adp.setOnItemClickListener { _, _, position -> listener.onClickClass(position) }
    }

    interface OnClassClickListener{
        fun onClickClass(position: Int)
    }
}
