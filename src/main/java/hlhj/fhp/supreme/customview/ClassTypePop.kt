/*
 * Shows a wrap-content popup listing the categories passed in. Each row can open a nested list of
 * its level entries. Tapping a category row shows its nested list, or hides the list if it is
 * open. Tapping a level entry reports the category id, the level id and a joined label, then
 * closes the popup.
 */
package hlhj.fhp.supreme.customview

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ClassTypeBean

class ClassTypePop(private val context: Context,private val datas:ArrayList<ClassTypeBean.DataBean.CatBean>,val listnerer:OnClassTypeClickListnerer):PopupWindow(){
    private lateinit var adp:BaseQuickAdapter<ClassTypeBean.DataBean.CatBean,BaseViewHolder>
    init {
        initPop()
        this.width= ViewGroup.LayoutParams.WRAP_CONTENT
        this.height=ViewGroup.LayoutParams.WRAP_CONTENT
    }
    private fun initPop(){
        this.contentView= LayoutInflater.from(context).inflate(R.layout.class_type_pop,null)
        // The adapter holds the list passed to the constructor, not a copy made here.
        adp=object :BaseQuickAdapter<ClassTypeBean.DataBean.CatBean,BaseViewHolder>(R.layout.class_type_item,datas){
            override fun convert(helper: BaseViewHolder?, item: ClassTypeBean.DataBean.CatBean?) {
                helper?.setText(R.id.tvName,item?.name)
                val row=helper?.getView<RelativeLayout>(R.id.re_click)
                val view=helper?.getView<RecyclerView>(R.id.list_view_item)
                // A hidden nested list gets a new adapter each time it is opened. Hiding it only
                // changes its visibility.
                row?.setOnClickListener {
                    if(view!=null&&view.visibility==View.GONE) {
                        view?.visibility=View.VISIBLE
                        view?.adapter=object :BaseQuickAdapter<ClassTypeBean.DataBean.CatBean.LevelBean,BaseViewHolder>(R.layout.class_type_item_item,item?.level) {
                            override fun convert(helper: BaseViewHolder?, level: ClassTypeBean.DataBean.CatBean.LevelBean?) {
                                helper?.setText(R.id.tv,level?.title)
                                helper?.getView<TextView>(R.id.tv)?.setOnClickListener {
                                    // Kotlin's toString on a null gives "null", so missing ids
                                    // arrive as that text. For example, category id 3 named Math
                                    // with level 7 titled Basics gives "3", "7" and "Math-Basics".
                                    listnerer.onClassClick(item?.id.toString(),level?.id.toString(),item?.name+"-"+level?.title)
                                    dismiss()
                                }
                            }
                        }
                        // mContext is the outer adapter's context, used for the nested list's
                        // layout manager.
                        view?.layoutManager= LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    }else{
                        view?.visibility=View.GONE
                    }
                }
            }
        }
        this.contentView.findViewById<RecyclerView>(R.id.listView).adapter=adp
        this.contentView.findViewById<RecyclerView>(R.id.listView).layoutManager= LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    interface OnClassTypeClickListnerer{
        fun onClassClick(cid:String,lid:String,name:String)
    }
}
