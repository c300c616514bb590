/*
 * Fetches grouped items from the POINT_MALL endpoint with type 0 and shows each group as a titled
 * section in a vertical list, each section holding its own three-column grid of items. initView
 * builds the outer adapter before requesting data, so the response only has to fill the shared
 * datas list and notify the adapter. The response handler tags the first group as item type 2 and
 * the rest as type 3. The outer adapter's convert picks a cell layout by that type, builds a fresh
 * inner adapter over the group's data, and opens HtmlAty with the tapped item's id.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.MallBean
import hlhj.fhp.supreme.javabean.MallBean.DataBeanX
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_tec_material_aty.*

class TecMaterialAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_tec_material_aty
    }


    // Backing list of the outer adapter; getData appends to it in place, so the adapter sees new
    // groups without being recreated.
    private val datas = ArrayList<DataBeanX>()
    // Assigned in setAdp, which initView runs before getData, so the network callback can always
    // notify it.
    private lateinit var adp : BaseMultiItemQuickAdapter<DataBeanX,BaseViewHolder>
    override fun initView() {
        setAdp()
        getData()
    }

    private fun setAdp() {
        adp = object : BaseMultiItemQuickAdapter<DataBeanX, BaseViewHolder>(datas) {
            init {
                // These type codes must match those getData assigns; both use the read_book
                // section layout and differ only in the cell layout chosen in convert.
                addItemType(2,R.layout.read_book)
                addItemType(3,R.layout.read_book)
            }
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: DataBeanX?) {
                when(helper?.itemViewType){
                    2->{
                        helper?.setText(R.id.title,item?.name)
                        val layer = helper?.getView<RecyclerView >(R.id.layer)
                        // The inner adapter and grid manager are rebuilt on every bind, so a
                        // recycled section shows this group's items rather than the previous ones.
                        if (item?.data!=null){
                            val itemAdp  = object :BaseQuickAdapter<DataBeanX.DataBean,BaseViewHolder>(R.layout.tec_item,item.data){
                                override fun convert(helper: BaseViewHolder?, item: DataBeanX.DataBean?) {
                                    Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView<ImageView>(R.id.itemHead))
                                    helper?.setText(R.id.itemName,item?.title)
                                    // Price is the ￥ sign followed by money, so money 30 gives
                                    // "￥30".
                                    helper?.setText(R.id.itemPoint,StringBuilder().append('￥').append(item?.money).toString())
                                    val params = helper?.getView<RelativeLayout>(R.id.rl)!!.layoutParams as GridLayoutManager.LayoutParams
                                    // Column follows position modulo 3: position 4 gives 1, the
                                    // middle column, with margins 10 on both sides; positions 0
                                    // and 2 get an outer margin only.
                                    when(helper.adapterPosition%3){
                                        0->{
                                            params.setMargins(10,10,0,0)
                                        }
                                        1->{
                                            params.setMargins(10,10,10,0)
                                        }
                                        2->{
                                            params.setMargins(0,10,10,0)
                                        }
                                    }
                                    // Assigning the params back applies the changed margins to the
                                    // cell.
                                    helper.getView<RelativeLayout>(R.id.rl).layoutParams = params
                                }
                            }
                            layer!!.adapter = itemAdp
                            // Three columns, matching the modulo 3 used for margins.
                            layer.layoutManager = GridLayoutManager(this@TecMaterialAty,3)
                            itemAdp.setOnItemClickListener { adapter, view, position ->
                                val intent = Intent(mContext,HtmlAty::class.java)
                                // position indexes the data of the group this section was bound
                                // with; the extra "et" is the string "0".
                                intent.putExtra("id",item.data!![position].id)
                                intent.putExtra("et",0.toString())
                                startActivity(intent)
                            }
                        }
                    }
                    3->{
                        LogUtil.log("报错的标题" + item?.name + "报错的")
                        helper?.setText(R.id.title, item?.name)
                        val layer = helper?.getView<RecyclerView >(R.id.layer)
                        if (item?.data!=null){
                            // Same structure as type 2, but with the video cell layout and the
                            // price shown without the ￥ sign.
                            val itemAdp  = object :BaseQuickAdapter<DataBeanX.DataBean,BaseViewHolder>(R.layout.tec_m_video_item,item.data){
                                override fun convert(helper: BaseViewHolder?, item: DataBeanX.DataBean?) {
                                    Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView<ImageView>(R.id.itemHead))
                                    helper?.setText(R.id.itemName,item?.title)
                                    helper?.setText(R.id.itemPrice,item?.money.toString())
                                    val params = helper?.getView<RelativeLayout>(R.id.rl)!!.layoutParams as GridLayoutManager.LayoutParams

                                    when (helper.adapterPosition%3) {
                                        0 -> {
                                            params.setMargins(10,10,0,0)
                                        }
                                        1 -> {
                                            params.setMargins(10,10,10,0)
                                        }
                                        2 -> {
                                            params.setMargins(0,10,10,0)
                                        }
                                    }

                                    helper.getView<RelativeLayout>(R.id.rl).layoutParams = params
                                }
                            }
                            layer!!.adapter = itemAdp
                            layer.layoutManager = GridLayoutManager(this@TecMaterialAty,3)
                            itemAdp.setOnItemClickListener { adapter, view, position ->
                                val intent = Intent(this@TecMaterialAty,HtmlAty::class.java)
                                intent.putExtra("id",item.data!![position].id)
                                intent.putExtra("et",0.toString())
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
        // One row per group, stacked vertically.
        recyclerview.adapter = adp
        recyclerview.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
    }

    private fun getData() {
        OkGo.post<MallBean>(Urls.baseUrl + Urls.POINT_MALL).params("type",0).execute(object :JsonCallBack<MallBean>(this){
            override fun onSuccess(response: Response<MallBean>?) {
                val bean = response?.body()
                // Code 1 means success; any other code shows the server's msg as a toast.
                if (bean?.code == 1){
                    // the first group is shown with item type 2, all others with type 3
                    for ( i in 0 .. bean.data.size-1){
                        if (i==0){
                            bean.data[i].type = 2
                        }else{
                            bean.data[i].type = 3
                        }
                    }
                    // Appends rather than replaces, so a second call would add the groups after
                    // the existing ones.
                    datas.addAll(bean.data)
                    adp.notifyDataSetChanged()
                }else{
                    MyUtils.toast(bean?.msg)
                }
            }
        })
    }

    override fun initListener() {
        // Closes the screen.
        btExit.setOnClickListener {
            finish()
        }
    }
}
