/*
 * Bridge object that a product-detail WebView page calls to close its activity, buy one item now,
 * add to cart or load the good's details. The good id and token are fixed when the object is
 * built, and the details go back to the page through its getData JavaScript function.
 */
package hlhj.fhp.supreme.js

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.activitys.ConfirmOrderAty
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.CartBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import java.io.Serializable

class JsHelper(private val context: Activity, val goodId: String,private val webView: WebView, private val token: String) {

    @JavascriptInterface
    fun finishAty() {
      context.finish()
    }

    /**
     * Puts the item in a one-entry CartBean list with quantity 1, opens ConfirmOrderAty, then
     * finishes this activity; goods_id must parse as an Int or toInt throws. Only money exactly
     * "0" means a points price: score "50" then gives totalMoney "50积分" and type "1", while money
     * "12" gives "￥12" and type "0".
     */
    @JavascriptInterface
    fun buyNow(goods_id: String, number: String, money: String, img: String, tittle: String, score: String) {
        val list = ArrayList<CartBean.DataBean>()
        val bean = CartBean.DataBean()

        bean.money = money
        bean.title = tittle
        bean.id = goods_id.toInt()
        bean.img = img
        bean.score = score
        bean.number = 1

        list.add(bean)

        LogUtil.logi("商品钱${money}积分${score}")

        val intent = Intent(context, ConfirmOrderAty::class.java)
        intent.putExtra("et",  "1")
        intent.putExtra("datas", list as Serializable)
        intent.putExtra("totalMoney", if (money=="0") "${bean.score}积分" else "￥${bean.money}")
        intent.putExtra("type", if (money=="0") "1" else "0")
        context.startActivity(intent)
        context.finish()
    }

    @JavascriptInterface
    fun addCart(id: String, number: String) {
        MyUtils.toast("加入购物车")
        // Sends the constructor's goodId with quantity 1; a toast shows the server message only
        // when code is 1.
        OkGo.post<BaseBean>(Urls.baseUrl + Urls.ADD_CART)
                .params("id", goodId)
                .params("number", 1)
                .execute(object : JsonCallBack<BaseBean>(context) {
                    override fun onSuccess(response: Response<BaseBean>?) {
                        response?.body()?.run {
                            if (code == 1) {
                                MyUtils.toast(msg)
                            }
                        }
                    }
                })
    }

    @JavascriptInterface
    fun getGoodInfo() {
        OkGo.post<String>(Urls.baseUrl + Urls.GOOD_DETAIL)
                .headers("token", token)
                .params("id", goodId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonResult=response?.body()
                        // The raw response body is spliced in as the argument to the page's
                        // getData, so it must be a valid JavaScript literal such as JSON.
                        webView.loadUrl("javascript:getData($jsonResult)")
                    }
                })
    }
}
