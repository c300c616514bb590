/*
 * Shows the order confirmation screen for items passed in through the launching intent, together
 * with the buyer's default delivery address. initView reads the item list, total and flags from
 * the intent and fills the adapter's backing list, and getLocation fills the address fields and
 * sets aid each time the screen resumes. The commit button needs both of these: it sends either
 * the first item's id (et 4) or a comma-joined list of every id (et 3) to PayAty, along with type,
 * aid and the raw total. When type is not "0", a confirmation dialog comes first and this screen
 * closes right after PayAty starts.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.mylhyl.superdialog.SuperDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.CartBean
import hlhj.fhp.supreme.javabean.LocationBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_confirm_order_aty.*

/**
 * <p>
 * 用于显示确认订单及收货信息界面
 * @param et 用于判定是购物车还是用于立即购买和单独兑换的标识
 * @param type 用于判定是现金信息还是积分信息的标识
 * @param datas 选择商品的数据集合
 * @param totalMoney 总金额（尚未渲染格式）
 * @param tvTotalPrice 最终价格
 */
class ConfirmOrderAty : BaseAty() {
    // Set only when getLocation finds an address with is_def == 1; the commit handler checks
    // isInitialized before building any payment intent.
    lateinit var aid: String
    private lateinit var adp: BaseQuickAdapter<CartBean.DataBean, BaseViewHolder>
    // Backing list handed to the adapter by reference, so it is filled after the adapter exists
    // and then refreshed with notifyDataSetChanged; the commit handler reads item ids from it.
    val datas = arrayListOf<CartBean.DataBean>()
    // Kept exactly as received in the "totalMoney" extra; it is shown as is and forwarded
    // unchanged as the "money" extra to PayAty.
    var totalMoney = ""
    private var api: IWXAPI? = null

    override fun getContentId(): Int {
        return R.layout.activity_confirm_order_aty
    }

    override fun initView() {
        // The WeChat API instance is created and registered with the same Contents.WXAPPKEY before
        // any other setup runs.
        api = WXAPIFactory.createWXAPI(this, Contents.WXAPPKEY, true)
        api!!.registerApp(Contents.WXAPPKEY)
        val list = intent.getSerializableExtra("datas") as ArrayList<CartBean.DataBean>
        totalMoney = intent.getStringExtra("totalMoney")
        tvTotalPrice.text = intent.getStringExtra("totalMoney")
        // Counts rows, not quantities: two rows with number 3 each still display 共2件商品.
        tvNum.text = "共" + list.size.toString() + "件商品"
        adp = object : BaseQuickAdapter<CartBean.DataBean, BaseViewHolder>(R.layout.confirm_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: CartBean.DataBean?) {
                Glide.with(mContext).load(item?.img).asBitmap().into(helper?.getView<ImageView>(R.id.itemIv))
                helper?.setText(R.id.itemTitle, item?.title)
                // The same "type" extra picks the unit here and the payment path in initListener:
                // "1" shows points, and anything else shows cash.
                if (intent.getStringExtra("type") == "1") {
                    helper?.setText(R.id.itemPrice, item?.score.toString() + "积分")
                    // Line subtotal is number times unit points, formatted as a Double string,
                    // e.g. number 2 and score 150 give "300.0".
                    helper?.setText(R.id.tvP, (item?.number!!.toDouble() * item?.score?.toDouble()!!).toString())
                } else {
                    helper?.setText(R.id.itemPrice, "￥" + item?.money.toString())
                    // Same calculation with the cash price, e.g. number 3 and money 9.9 give about
                    // 29.7, printed in Double's default form.
                    helper?.setText(R.id.tvP, (item?.number!!.toDouble() * item?.money?.toDouble()!!).toString())
                }
            }

        }
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = adp
        datas.clear()
        datas.addAll(list)
        adp.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The address is requested on first display and on every return to this screen, so a
        // default address picked in LocationAty shows up here.
        getLocation()
    }

    /**
     * 请求默认收货地址
     */
    private fun getLocation() {
        // On a response with code 1, the fields are filled from the first address whose is_def is
        // 1 and aid takes its id; the early return skips any later default entries.
        OkGo.post<LocationBean>(Urls.baseUrl + Urls.ADDRES_LIST).execute(object : JsonCallBack<LocationBean>(this) {
            override fun onSuccess(response: Response<LocationBean>?) {
                if (response?.body() != null) {
                    if (response.body().code == 1) {
                        val list = response.body().data
                        for (i in 0..(list.size - 1)) {
                            if (list[i].is_def == 1) {
                                adressPhone.text = list[i].mobile
                                addressName.text = list[i].name
                                addressInfo.text = list[i].province + list[i].city + list[i].area + list[i].address
                                aid = list[i].id.toString()
                                return
                            }
                        }
                        // 没有默认地址时提示并跳转到地址选择
                        MyUtils.toast("请先选择默认收货地址")
                        // Opens address selection when no default exists; because onResume calls
                        // getLocation again, the newly chosen default is loaded on return.
                        startActivity(Intent(this@ConfirmOrderAty, LocationAty::class.java))
                    }
                }
            }

        })
    }

    override fun initListener() {
        loAddress.setOnClickListener { startActivity(Intent(this@ConfirmOrderAty, LocationAty::class.java)) }
        btExit.setOnClickListener { finish() }
        btCommit.setOnClickListener {
            // Without a default address there is no aid to send, so the click stops here.
            if (!::aid.isInitialized) {
                MyUtils.toast("请先选择默认收货地址")
                return@setOnClickListener
            }
            // With et "1" only datas[0] is sent, as a single "id" with et 4 for PayAty.
            if (intent.getStringExtra("et") == "1") {
                val data = datas[0]
                // Type "0" goes straight to payment; other types ask for confirmation first.
                if (intent.getStringExtra("type") == "0") {//跳转支付界面
                    val intent = Intent(this, PayAty::class.java)
                    intent.putExtra("et", 4)
                    intent.putExtra("id", data.id.toString())
                    intent.putExtra("type", this@ConfirmOrderAty.intent.getStringExtra("type"))
                    intent.putExtra("aid", aid)
                    intent.putExtra("money", totalMoney)
                    startActivityForResult(intent, 1)
                } else {
                    // In this dialog path, finish() follows startActivityForResult at once, so
                    // this screen closes without waiting for PayAty's result.
                    SuperDialog.Builder(this)
                            .setRadius(10) // 设置弹窗圆角
                            .setTitle("确定购买？")
                            .setMessage("确定使用$totalMoney" + "购买")
                            .setPositiveButton("确定", SuperDialog.OnClickPositiveListener {
                                val intent = Intent(this, PayAty::class.java)
                                intent.putExtra("et", 4)
                                intent.putExtra("id", data.id.toString())
                                intent.putExtra("type", this@ConfirmOrderAty.intent.getStringExtra("type"))
                                intent.putExtra("aid", aid)
                                intent.putExtra("money", totalMoney)
                                startActivityForResult(intent, 1)
                                finish()
                            })
                            .setNegativeButton("取消", SuperDialog.OnClickNegativeListener {
                            })
                            .build()
                }

            } else {
                if (intent.getStringExtra("type") == "0") {//跳转支付界面
                    var str = ""
                    var flag = true
                    // Joins ids with commas and no trailing separator, e.g. ids 5, 8, 9 give
                    // "5,8,9"; an empty datas gives the empty range 0..-1 and an empty string.
                    for (i in 0..(datas.size - 1)) {
                        if (flag) {
                            flag = false
                            str += datas[i].id
                        } else {
                            str += ",${datas[i].id}"
                        }
                    }
                    val intent = Intent(this, PayAty::class.java)
                    // et 3 marks the multi-item request, carrying the joined ids under "ids"
                    // instead of a single "id".
                    intent.putExtra("et", 3)
                    intent.putExtra("ids", str)
                    intent.putExtra("type", this@ConfirmOrderAty.intent.getStringExtra("type"))
                    intent.putExtra("aid", aid)
                    intent.putExtra("money", totalMoney)
                    startActivityForResult(intent, 1)
                } else {
                    // The message states the total in points, since this branch covers the non-"0"
                    // type.
                    SuperDialog.Builder(this)
                            .setTitle("确认购买？")
                            .setMessage("确认使用$totalMoney" + "积分购买？")
                            .setRadius(10) // 设置弹窗圆角
                            .setPositiveButton("确定", SuperDialog.OnClickPositiveListener {
                                // Same comma-joining as the direct path, repeated inside the
                                // dialog callback.
                                var str = ""
                                var flag = true
                                for (i in 0..(datas.size - 1)) {
                                    if (flag) {
                                        flag = false
                                        str += datas[i].id
                                    } else {
                                        str += ",${datas[i].id}"
                                    }
                                }
                                val intent = Intent(this, PayAty::class.java)
                                intent.putExtra("et", 3)
                                intent.putExtra("ids", str)
                                intent.putExtra("type", this@ConfirmOrderAty.intent.getStringExtra("type"))
                                intent.putExtra("aid", aid)
                                intent.putExtra("money", totalMoney)
                                startActivityForResult(intent, 1)
                                finish()
                            })
                            .setNegativeButton("取消", SuperDialog.OnClickNegativeListener {
                            })
                            .build()
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from PayAty closes this screen; any other result leaves the order open so
        // the user can try again.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
