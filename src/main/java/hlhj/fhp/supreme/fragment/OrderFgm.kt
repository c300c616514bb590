/*
 * Shows a pull-to-refresh list of orders for one status tab, fetched from the server into the
 * shared `datas` list that backs the adapter `adp`. `getInstence` stores "type" in the arguments,
 * and `onCreateView` maps it to `status`. `initRecy` must run before `getData`, because the fetch
 * callback notifies `adp`. Every fetch appends to `datas`, so `onRefresh` and a successful delete
 * clear the list first. Items of type "1" open a detail screen when tapped and offer a confirmed
 * delete request.
 */
package hlhj.fhp.supreme.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.OrderDetailAty
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.OrderListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class OrderFgm : Fragment() , SpringView.OnFreshListener{
    private lateinit var  rootView: View
    /**
     * Sent as the "status" form parameter on every fetch; stays empty for type "1" or any
     * unrecognised type.
     */
    private var status:String=""
    private lateinit var adp: BaseQuickAdapter<OrderListBean.DataBean, BaseViewHolder>
    /**
     * The adapter holds this same list, so every change to it must be followed by
     * `notifyDataSetChanged`.
     */
    val datas = arrayListOf<OrderListBean.DataBean>()
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.order_fgm, null)
        rootView.findViewById<SpringView>(R.id.spView).setHeader(DefaultHeader(context))
        rootView.findViewById<SpringView>(R.id.spView).setListener(this)
        // Throws if the arguments or the "type" entry are absent, since `!!` and the cast reject
        // null.
        val type = arguments!!.get("type") as String
        // Map the tab type to the status filter sent to the server
        when(type){
            "1"->{
                // Each later tab sends one less than its type, so type "3" sends status "2".
                status=""

            }
            "2"->{
                status="1"
            }
           "3"-> {
                status="2"
            }
          "4"->  {
               status="3"
            }

        }

        // `adp` is lateinit and is used by the `getData` callback, so it has to be built first.
        initRecy()

        getData()
        return rootView

    }



    private fun initRecy() {

        adp = object : BaseQuickAdapter<OrderListBean.DataBean, BaseViewHolder>(R.layout.order_item, datas){
            override fun convert(helper: BaseViewHolder?, item: OrderListBean.DataBean?) {
                Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView(R.id.itemPic))
                helper?.setText(R.id.itemTitle,item?.title)
                // Free orders show points instead of a price: money "0" with score 50 shows
                // "50积分", and money "12" shows "￥12".
                if( item?.money!!.equals("0")){
                    helper?.setText(R.id.itemPrice,""+item!!.score+"积分")
                }else{
                    helper?.setText(R.id.itemPrice,"￥"+item?.money)
                }


                helper?.setText(R.id.itemTime,MyUtils.timeStampToStrYMD(item!!.create_time))
                // Only type "1" orders map `shoping_status` 0, 10, 20 or 30 to a label; other
                // codes and types other than "1" and "6" set no status text.
                if(item?.type.equals("1")){
                    when(item?.shoping_status){
                        0-> helper?.setText(R.id.itemStatus,"未支付")
                        10->helper?.setText(R.id.itemStatus,"配货中")
                       20->helper?.setText(R.id.itemStatus,"已发货")
                        30->helper?.setText(R.id.itemStatus,"已收货")
                    }
                }
                else if(item?.type!!.equals("6")){

                    helper?.setText(R.id.itemStatus,"")
                }


                val btDelet =  helper?.getView<TextView>(R.id.btDelet)
                // This branch decides the final image: type "1" reloads the order image and shows
                // the delete button, and other types show the app logo and hide it.
                if( item?.type!!.equals("1")){
                    Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView(R.id.itemPic))
                    btDelet?.visibility=View.VISIBLE
                }else{
                    Glide.with(mContext).load(R.mipmap.logo).asBitmap().into(helper?.getView(R.id.itemPic))
                    btDelet?.visibility=View.GONE
                }

                // The listener is set again on every bind, so it always refers to the item now
                // shown in this row.
                btDelet?.setOnClickListener {
                    AlertDialog.Builder(context)
                            .setTitle("确认删除该订单？")
                            .setPositiveButton("确定", {
                               dialog,_ ->
                                OkGo.post<BaseBean>(Urls.baseUrl + Urls.DELET_ORDER)
                                        .params("id",item!!.id.toString())
                                        .execute(object: JsonCallBack<BaseBean>(activity as Activity) {
                                            override fun onSuccess(response: Response<BaseBean>?) {
                                                var bean = response?.body()
                                                if (bean != null&&bean.code==1) {
                                                    MyUtils.toast("删除成功")
                                                    // Cleared before refetching because `getData`
                                                    // appends rather than replaces.
                                                    datas.clear()
                                                    notifyDataSetChanged()
                                                    this@OrderFgm.getData()
                                                }else{
                                                    MyUtils.toast(bean?.msg)

                                                }
                                                // The dialog stays open until the server replies and
                                                // closes on either outcome.
                                                dialog.dismiss()
                                            }
                                        })



                            })
                            .setNegativeButton("取消",{dialog,_->
                                dialog.dismiss()
                            })
                            .show()
                }


            }
        }
        rootView.findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rootView.findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adp)
        adp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only type "1" orders open the detail screen, which gets the order id under
                // "oid".
                if( datas[position].type.equals("1")){
                    var intent = Intent(context, OrderDetailAty::class.java)
                    intent.putExtra("oid",datas[position].id)
                    startActivity(intent)
                }
            }
        })
    }

    companion object {
        /**
         * "name" is stored in the arguments, but only "type" is read in this class.
         */
        fun getInstence(type:String,name:String):OrderFgm{
            var orderFgm = OrderFgm()
            var bundle = Bundle()
            bundle.putString("name",name)
            bundle.putString("type",type)
            orderFgm.arguments=bundle
            return  orderFgm
        }
    }
    /**
     * Fetches orders for the current `status` and appends any returned data to `datas`.
     */
    fun getData() {
        OkGo.post<OrderListBean>(Urls.baseUrl + Urls.ORDER_LIST)
                .params("status",status)
                .execute(object: JsonCallBack<OrderListBean>(activity as Activity) {
                    override fun onSuccess(response: Response<OrderListBean>?) {
                        // Stops the refresh animation as soon as a reply arrives, before the body
                        // is checked.
                        rootView.findViewById<SpringView>(R.id.spView).onFinishFreshAndLoad()
                        var bean = response?.body()
                        if (bean != null&&bean.code==1) {

                            if(bean.data!=null){
                                datas.addAll(bean.data)
                                adp.notifyDataSetChanged()
                            }
                        }else{
                            MyUtils.toast(bean?.msg)
                        }
                    }
                })

    }

    /**
     * Loading more is a no-op, so the list holds only what one fetch returns.
     */
    override fun onLoadmore() {

    }

    /**
     * Empties the list and redraws it before refetching, so the new results don't duplicate the
     * old ones.
     */
    override fun onRefresh() {
        datas.clear()
        adp.notifyDataSetChanged()
        getData()
    }

}
