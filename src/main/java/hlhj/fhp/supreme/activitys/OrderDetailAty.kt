/*
 * Shows one order's details, loaded by a POST that sends the order id from the "oid" extra, and
 * then sets up the single action button from the order's status. initView sends the request. Its
 * success handler fills the views, stores the money string in the moeny field and only then calls
 * setClick. setClick reads the status label back from the orderStatus view. Its branch either
 * opens OrderPayAty with the money and order number, or posts a receipt confirmation and closes
 * the screen when that succeeds. initListener wires the back button to finish.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.OrderDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class OrderDetailAty : BaseAty()  {
    /**
     * Money string of the loaded order, handed to the pay screen. It is "0" for an order paid with
     * points and empty when the response carried no money.
     */
    private var moeny=""
    override fun getContentId(): Int {
        return  R.layout.activity_order_detail_aty
    }

    override fun initView() {
        // The id falls back to 0 when the "oid" extra is absent. Nothing on screen changes unless
        // the body is non-null and its code is 1; any other result is ignored here.
        OkGo.post<OrderDetailBean>(Urls.baseUrl + Urls.ORDER_DETAIL)
                .params("id",intent.getIntExtra("oid",0))
                .execute(object : JsonCallBack<OrderDetailBean>(this@OrderDetailAty) {
                    override fun onSuccess(response: Response<OrderDetailBean>?) {
                        var bean =response?.body()
                        if (bean !=null && bean.code==1){
                            findViewById<TextView>(R.id.orderNum).text=bean.data.order_sn
                            findViewById<TextView>(R.id.orderStatus).text=
                                    when(bean.data.shoping_status){
                                        0->{
                                            "未支付"
                                        }
                                        10->{
                                            "配货中"
                                        }
                                        20->{
                                            "已发货"
                                        }
                                        30->{
                                            "已收货"
                                        }else->""
                                    }
                            // This local val shadows the field of the same name, which is why the
                            // field is assigned through the qualified this@OrderDetailAty.
                            val moeny=bean.data.money
                            if(moeny!=null){
                            // A money value of "0" means the order was paid with points. For
                            // example, score 50 shows "50积分", while money "12.5" shows "￥12.5".
                            if (moeny=="0"){
                                findViewById<TextView>(R.id.price).text=bean.data.score.toString()+"积分"
                            }else{
                                findViewById<TextView>(R.id.price).text="￥"+moeny
                            }
                                 this@OrderDetailAty.moeny=moeny.toString()
                            }else{
                                this@OrderDetailAty.moeny=""
                            }
                            // Each optional field below is written only when non-empty, so missing
                            // values keep whatever text the layout already holds.
                            if(!TextUtils.isEmpty(bean.data.goods.title)){
                                findViewById<TextView>(R.id.itemTittle).text=bean.data.goods.title
                            }
                            if(!TextUtils.isEmpty(bean.data.goods.img)){
                                Glide.with(this@OrderDetailAty).load(bean.data.goods.img).asBitmap().into(findViewById<ImageView>(R.id.itemIcon))
                            }
                            if(!TextUtils.isEmpty(bean.data.goods.author)){
                                findViewById<TextView>(R.id.itemAuther).text=bean.data.goods.author
                            }
                            if(!TextUtils.isEmpty(bean.data.number.toString())){
                                findViewById<TextView>(R.id.itemNum).text="共"+bean.data.number.toString()+"件商品"
                            }
                            if(bean.data.address !=null ){
                                // The address line is shown only when all four parts are
                                // non-empty. It is joined with no separators, in the order
                                // province, city, area, street.
                                if (!TextUtils.isEmpty(bean.data.address.province)&& !TextUtils.isEmpty(bean.data.address.city)&&
                                    !TextUtils.isEmpty(bean.data.address.area)&& !TextUtils.isEmpty(bean.data.address.address)){
                                    findViewById<TextView>(R.id.tvAddress).text=bean.data.address.province+bean.data.address.city+bean.data.address.area+bean.data.address.address
                                }
                                if(!TextUtils.isEmpty(bean.data.address.name)){
                                    findViewById<TextView>(R.id.buyerName).text=bean.data.address.name
                                }
                                if(!TextUtils.isEmpty(bean.data.address.mobile)){
                                    findViewById<TextView>(R.id.tvPhone).text=bean.data.address.mobile
                                }
                            }
                             // This must run after the status text above is set, because setClick
                             // decides the button purely from that displayed text.
                             setClick()
                        }

                    }
                })

    }
    fun setClick()
    {
      // The branches compare the displayed label, so these strings must stay identical to the ones
      // chosen in initView.
      var text  =findViewById<TextView>(R.id.orderStatus).text
        if (text=="未支付"){
            findViewById<TextView>(R.id.btCommit).visibility=View.VISIBLE
            findViewById<TextView>(R.id.btCommit).text="立即支付"
              findViewById<TextView>(R.id.btCommit).setOnClickListener(object : View.OnClickListener{
                  override fun onClick(it: View?) {
                     with(Intent(this@OrderDetailAty,OrderPayAty::class.java)){
                         // The money extra may be "0" for a points order or empty when the
                         // response had no money.
                         putExtra("money",this@OrderDetailAty.moeny)
                         // The pay screen sends this as order_sn: the order number shown above.
                         putExtra("order",findViewById<TextView>(R.id.orderNum).text.toString())
                         startActivity(this)
                     }
                  }
              })
        }else if(text=="配货中"){
            findViewById<TextView>(R.id.btCommit).visibility=View.VISIBLE
            findViewById<TextView>(R.id.btCommit).text="确认收货"
            findViewById<TextView>(R.id.btCommit).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View?) {
                    // The 配货中 and 已发货 branches post the same confirmation with the order id. On
                    // code 1 the screen toasts success and finishes; otherwise it toasts the
                    // server's msg.
                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.COMfirm)
                            .params("id",intent.getIntExtra("oid",0))
                            .execute(object :JsonCallBack<BaseBean>(this@OrderDetailAty){
                                override fun onSuccess(response: Response<BaseBean>?) {
                                         var bean=response?.body()
                                       if(bean!=null && bean.code==1){
                                           MyUtils.toast("操作成功")
                                           finish()
                                       }else
                                           MyUtils.toast(bean?.msg)
                                }
                            })
                }
            })
        }else if(text=="已发货"){
            findViewById<TextView>(R.id.btCommit).visibility=View.VISIBLE
            findViewById<TextView>(R.id.btCommit).text="确认收货"
            findViewById<TextView>(R.id.btCommit).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View?) {
                    // This is the same request and result handling as the 配货中 branch above.
                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.COMfirm)
                            .params("id",intent.getIntExtra("oid",0))
                            .execute(object :JsonCallBack<BaseBean>(this@OrderDetailAty){
                                override fun onSuccess(response: Response<BaseBean>?) {
                                    var bean=response?.body()
                                    if(bean!=null && bean.code==1){
                                        MyUtils.toast("操作成功")
                                        finish()
                                    }else
                                        MyUtils.toast(bean?.msg)
                                }
                            })
                }
            })
        }else if(text=="已收货"){
            findViewById<TextView>(R.id.btCommit).visibility=View.VISIBLE
            // The label matches the confirmation branches, but this listener replaces any earlier
            // one with an empty handler.
            findViewById<TextView>(R.id.btCommit).text="确认收货"
            // Already received: the button is shown but does nothing
            findViewById<TextView>(R.id.btCommit).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View?) {

                }
            })
        }
    }

    override fun initListener() {
        // The back button simply closes this screen, without any request.
        findViewById<ImageView>(R.id.btExit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View?) {
                finish()
            }
        })

    }


}
