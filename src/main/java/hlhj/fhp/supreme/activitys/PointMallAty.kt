/*
 * Shows a points mall as a vertical list of sections, where each section row hosts its own nested
 * list of entries. initView builds the outer adapter over the shared datas list and attaches it,
 * then calls getData. getData POSTs to the mall endpoint and tags each returned section with view
 * type 1 or 2. It then appends the sections to datas and notifies the adapter. Tapping an entry in
 * any nested list opens HtmlAty with that entry's id.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.MallBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_point_mall_aty.*

class PointMallAty : BaseAty() {

    // Backing list of the outer adapter; only getData's success callback adds to it, and nothing
    // removes from it.
    private val datas = ArrayList<MallBean.DataBeanX>()
    // lateinit because it is assigned in initView before getData runs; the success callback calls
    // notifyDataSetChanged on it.
    private lateinit var adp : BaseMultiItemQuickAdapter<MallBean.DataBeanX, BaseViewHolder>

    override fun getContentId(): Int {
        return R.layout.activity_point_mall_aty
    }

    override fun initView() {
        // Both view types inflate read_book, so the two kinds of section row differ only in the
        // nested item layout and layout manager chosen below.
        adp = object : BaseMultiItemQuickAdapter<MallBean.DataBeanX,BaseViewHolder>(datas){
            init{
                addItemType(1,R.layout.read_book)
                addItemType(2,R.layout.read_book)
            }
            override fun convert(helper: BaseViewHolder?, item: MallBean.DataBeanX?) {
                val type = helper?.itemViewType
                when(type){
                    1->{
                        helper?.setText(R.id.crossName,item?.name)
                        val recyclerView = helper?.getView<RecyclerView>(R.id.recycler_cross)
                        // Because item is a val parameter, this check smart-casts it to non-null,
                        // so the click listener can index item.data directly. A section with null
                        // data shows only its name.
                        if(item?.data != null){
                            // A new nested adapter is built on every bind, so a recycled row
                            // always shows the section it is currently bound to.
                            val itemAdp = object : BaseQuickAdapter<MallBean.DataBeanX.DataBean, BaseViewHolder>
                                (R.layout.potinmall_book_item, item?.data){
                                override fun convert(helper: BaseViewHolder?, item: MallBean.DataBeanX.DataBean?) {
                                    Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView<ImageView>(R.id.item_img))
                                    helper?.setText(R.id.vbookName,item?.title)
                                    helper?.setText(R.id.itemPoint,item?.score.toString())
                                }
                            }
                            recyclerView?.adapter = itemAdp
                            recyclerView?.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
                            // Inside this listener, item is the outer section, because the inner
                            // convert's parameter shadows it only within that method. The position
                            // indexes the same list handed to itemAdp, so it maps straight to the
                            // tapped entry's id.
                            itemAdp.setOnItemClickListener { adapter, view, position ->
                                val intent = Intent(mContext,HtmlAty::class.java)
                                intent.putExtra("id",item.data[position].id)
                                intent.putExtra("et", "1")
                                mContext.startActivity(intent)
                            }
                        }
                    }
                    2->{
                        helper?.setText(R.id.crossName,item?.name)
                        val recyclerView = helper?.getView<RecyclerView>(R.id.recycler_cross)
                        if(item?.data != null){
                            val itemAdp = object : BaseQuickAdapter<MallBean.DataBeanX.DataBean, BaseViewHolder>
                                (R.layout.potinmall_class_item, item?.data){
                                override fun convert(helper: BaseViewHolder?, item: MallBean.DataBeanX.DataBean?) {
                                    Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView<ImageView>(R.id.item_img))
                                    helper?.setText(R.id.vbookName,item?.title)
                                    helper?.setText(R.id.itemPoint,item?.score.toString())
                                }
                            }
                            recyclerView?.adapter = itemAdp
                            // Sections of type 2 lay their entries out as a two-column grid.
                            recyclerView?.layoutManager = GridLayoutManager(mContext,2)
                            itemAdp.setOnItemClickListener { adapter, view, position ->
                                val intent = Intent(mContext,HtmlAty::class.java)
                                intent.putExtra("id",item.data[position].id)
                                intent.putExtra("et", "1")
                                // Here startActivity is the enclosing activity's method rather
                                // than a call through mContext.
                                startActivity(intent)
                            }
                        }
                    }
                }

            }

        }
        recyclerview.adapter = adp
        recyclerview.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        // Runs after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // bound RecyclerView.
        getData()
    }

    private fun getData(){
        OkGo.post<MallBean>(Urls.baseUrl + Urls.POINT_MALL)
                .params("type",1)
                .execute(object : JsonCallBack<MallBean>(this){
                    override fun onSuccess(response: Response<MallBean>?) {
                        var mallBean = response?.body()
                        // Only code 1 is accepted. A null body or any other code leaves the list
                        // empty, with no retry.
                        if(mallBean != null && mallBean.code == 1){
                            // the first section is shown as a horizontal list, all others as a grid
                            if(mallBean.data.size - 1 >= 0){
                                // With three sections the loop sets types 1, 2 and 2, then breaks
                                // when i reaches 2. The guard above skips an empty list; without
                                // it, i would never equal -1 and data[0] would throw.
                                var i = 0
                                while(true){
                                    when(i){
                                        0 -> {
                                            mallBean.data[i].type = 1
                                        }
                                        else ->{
                                            mallBean.data[i].type = 2
                                        }
                                    }
                                    if(i == mallBean.data.size-1)break
                                    i++
                                }
                            }
                            // The sections are appended rather than replacing the list, so a
                            // second call would duplicate them. Only initView calls this method.
                            datas.addAll(mallBean.data)
                            adp.notifyDataSetChanged()
                        }

                    }

                })
    }

    override fun initListener() {
        // The exit button closes the activity.
        btExit.setOnClickListener {
            finish()
        }
    }

}
