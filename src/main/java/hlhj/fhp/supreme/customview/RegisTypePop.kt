/*
 * Shows a wrap-content popup that lists the strings in datas. Tapping a row passes that string to
 * the listener and dismisses the popup. The init block inflates the layout into contentView before
 * setRecyclerView runs, because the list is looked up from contentView.
 */
package hlhj.fhp.supreme.customview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import hlhj.fhp.supreme.R
import kotlinx.android.synthetic.main.class_pop.view.*

/**
 * 注册页面选择类型pop
 */
class RegisTypePop(private val context: Context,private val datas:ArrayList<String>,
                   private val listener:OnRegisTypeClickListener):PopupWindow(){

    // This is assigned only in setRecyclerView, which initPop reaches during construction.
    private lateinit var adp: BaseQuickAdapter<String, BaseViewHolder>
    init {
        initPop()
    }

    // Calling this again inflates a fresh layout and adapter, replacing the current ones.
    fun initPop() {
        animationStyle=R.style.class_pop_style                      //设置动画效果
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)                //设置宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)              //设置高
        contentView=LayoutInflater.from(context).inflate(R.layout.class_pop, null)
        setRecyclerView()
    }

    private fun setRecyclerView() {
        adp=object:BaseQuickAdapter<String, BaseViewHolder>(R.layout.his_pop_item,datas){
            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper?.setText(R.id.tvTitle,item)
            }
        }
        contentView.listView.adapter=adp
        contentView.listView.layoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // The position indexes datas, the same list the adapter displays, so the reported string
        // matches the tapped row.
        adp.setOnItemClickListener { adapter, view, position ->
            listener.onClick(datas[position])
            dismiss()
        }
    }

    interface OnRegisTypeClickListener{
        fun onClick(name:String)
    }
}
