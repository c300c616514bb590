/*
 * Shows a wrap-content popup listing level entries by title. Choosing one reports its id as text
 * together with its title to the listener, then closes the popup. The layout, adapter and click
 * handling are all set up once from the init block.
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
import hlhj.fhp.supreme.javabean.ClassListBean
import kotlinx.android.synthetic.main.class_pop.view.*

/**
 *选择等级菜单 pop
 */
class TypePop(private val context: Context,private val datas:ArrayList<ClassListBean.DataBeanX.LevelBean>,
              private val listener:OnTypeSelectListener):PopupWindow() {

    init {
        initPop()
    }
    private fun initPop() {
        this.animationStyle=R.style.class_pop_style                      //设置动画效果
        this.width=ViewGroup.LayoutParams.WRAP_CONTENT               //设置宽
        this.height=ViewGroup.LayoutParams.WRAP_CONTENT              //设置高
        this.contentView=LayoutInflater.from(context).inflate(R.layout.class_pop, null)
        // Each row shows only the entry's title, and a null item leaves the text unset through the
        // safe call.
        val adp=object :BaseQuickAdapter<ClassListBean.DataBeanX.LevelBean,BaseViewHolder>(R.layout.his_pop_item,datas){
            override fun convert(helper: BaseViewHolder?, item: ClassListBean.DataBeanX.LevelBean?) {
                helper?.setText(R.id.tvTitle,item?.title)
            }
        }
        contentView.listView.adapter=adp
        contentView.listView.layoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // The id is converted with toString, so the listener always receives both values as
        // strings taken from the tapped entry in datas.
        adp.setOnItemClickListener { adapter, view, position ->
            listener.onTypeSelect(datas[position].id.toString(),datas[position].title)
            dismiss()
        }
    }

    interface OnTypeSelectListener{
        fun onTypeSelect(id:String,str:String)
    }
}
