/*
 * Shows the user's balance and earnings and lets them request a cash withdrawal to either a bank
 * card or an Alipay account. initView sends two independent requests, one for the balance and one
 * for the three income figures, and builds the popup that picks the withdrawal method. The popup's
 * choice sets getCashType and swaps which input row is visible. Choosing a bank opens another
 * screen, whose result fills bid and the bank label. The withdraw button validates the inputs for
 * the current type, then asks for confirmation before sending the GET request.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import com.mylhyl.superdialog.SuperDialog

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.ChooseGetCashPop
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.GainBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_self_gain_aty.*

class SelfGainAty : BaseAty() {
    // Bank id returned by BankAty; it stays empty until a bank is picked, and while empty the bank
    // branch refuses to withdraw.
    private var bid = ""
    // 1 means bank card and 2 means Alipay, the same codes sent as the "type" parameter; it starts
    // at 1 to match the bank row shown first.
    private var getCashType = 1
    // Request code that onActivityResult checks, so only results from BankAty are handled.
    private val CHOOSEBANK = 1
    override fun getContentId(): Int {
        return R.layout.activity_self_gain_aty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode shifts the window instead of resizing it, so the amount field stays visible
        // above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun initView() {
        // The balance label is updated only when code is 1; any other reply shows the server
        // message as a toast.
        OkGo.post<UserInfoBean>(Urls.baseUrl + Urls.userInfo).execute(object : JsonCallBack<UserInfoBean>(this@SelfGainAty) {
            override fun onSuccess(response: Response<UserInfoBean>?) {
                val body = response?.body()
                if (body != null && body.code == 1) {
                    tv14.text = "我的余额：￥${body.data?.balance}"
                } else {
                    MyUtils.toast(body?.msg)
                }
            }
        })

        // Unlike the balance request, a failed reply here leaves the labels unchanged and shows no
        // message.
        OkGo.post<GainBean>(Urls.baseUrl + Urls.SELF_GAIN).execute(object : JsonCallBack<GainBean>(this@SelfGainAty) {
            override fun onSuccess(response: Response<GainBean>?) {
                val body = response?.body()
                if (body != null && body.code == 1) {
                    tv1.text = "自荐课收益：￥${body.data.class_income}"
                    tv2.text = "推广收益：￥${body.data.mark_income}"
                    tv13.text = "其他收益：￥${body.data.reward_income}"
                    // The total is computed on the client by parsing the three income strings as
                    // exact decimals, e.g. "10.50" + "2.00" + "0.00" gives ￥12.50.
                    totalGain.text = "￥${body.data.class_income.toBigDecimal() + body.data.mark_income.toBigDecimal() + body.data.reward_income.toBigDecimal()}"
                }
            }
        })

        // Each choice sets both the type and the row visibility, so the validation branch and the
        // visible input always agree.
        chooseGetCashPop = ChooseGetCashPop(this, object : ChooseGetCashPop.OnChooseGetCashListener {
            override fun onAli() {
                getCashType = 2
                loBank.visibility = View.GONE
                loAli.visibility = View.VISIBLE
            }

            override fun onBank() {
                getCashType = 1
                loBank.visibility = View.VISIBLE
                loAli.visibility = View.GONE
            }
        })
        // Undoes the 0.5 dimming applied in btMore's handler, whether the popup was closed by a
        // tap outside or by a second press of btMore.
        chooseGetCashPop.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        })
    }

    override fun initListener() {
        btHis.setOnClickListener {
            val intent = Intent(this, GetCashHisAty::class.java)
            startActivity(intent)
        }

        btExit.setOnClickListener {
            finish()
        }

        loBank.setOnClickListener {
            val intent = Intent(this, BankAty::class.java)
            // The picked bank comes back through onActivityResult under CHOOSEBANK.
            startActivityForResult(intent, CHOOSEBANK)
        }


        // Checks run in order for the current type: first the account (bid or Alipay text), then a
        // non-empty amount. The amount is sent as typed, without parsing.
        btGetCash.setOnClickListener {
            if (getCashType == 1) {
                if (bid == "") {
                    MyUtils.toast("请选择银行")
                } else if (etMoney.text.isEmpty()) {
                    MyUtils.toast("请输入提现金额")
                } else {
                    // The request is sent only from the positive button, so cancelling sends
                    // nothing.
                    SuperDialog.Builder(this)
                            .setTitle("注意")
                            .setMessage("确认提现${etMoney.text}元到 ${defaultBank.text}账户？")
                            .setPositiveButton("确定", object : SuperDialog.OnClickPositiveListener {
                                override fun onClick(v: View?) {
                                    // The bank withdrawal sends bid, type 1 and the amount.
                                    OkGo.get<BaseBean>(Urls.baseUrl + Urls.GETCASH)
                                            .params("bid", bid)
                                            .params("type", 1) //应该是1 1银行卡 2 支付宝
                                            .params("money", etMoney.text.toString())
                                            .execute(object : JsonCallBack<BaseBean>(this@SelfGainAty) {
                                                override fun onSuccess(response: Response<BaseBean>?) {
                                                    val body = response?.body()
                                                    if (body != null && body.code == 1) {
                                                        MyUtils.toast("提现申请成功")
                                                        // A successful application closes the screen. On
                                                        // failure the screen stays open with the server
                                                        // message.
                                                        finish()
                                                    } else {
                                                        MyUtils.toast(body?.msg)
                                                    }
                                                }
                                            })
                                }

                            })
                            .setNegativeButton("取消", object : SuperDialog.OnClickNegativeListener {
                                override fun onClick(v: View?) {
                                }

                            })
                            .build()

                }
            } else {
                // Alipay branch: the account comes from etAli, and no bid is needed.
                if (etAli.text.isEmpty()) {
                    MyUtils.toast("请输入淘宝账号")
                } else if (etMoney.text.isEmpty()) {
                    MyUtils.toast("请输入提现金额")
                } else {
                    SuperDialog.Builder(this)
                            .setTitle("注意")
                            .setMessage("确认提现${etMoney.text}元到 ${etAli.text}账户？")
                            .setPositiveButton("确定", object : SuperDialog.OnClickPositiveListener {
                                override fun onClick(v: View?) {
                                    // Sends no bid, only the Alipay account, type 2 and the
                                    // amount.
                                    OkGo.get<BaseBean>(Urls.baseUrl + Urls.GETCASH)
                                            .params("type", 2) //1银行卡 2 支付宝
                                            .params("alipay", etAli.text.toString())
                                            .params("money", etMoney.text.toString())
                                            .execute(object : JsonCallBack<BaseBean>(this@SelfGainAty) {
                                                override fun onSuccess(response: Response<BaseBean>?) {
                                                    val body = response?.body()
                                                    if (body != null && body.code == 1) {
                                                        MyUtils.toast("提现申请成功")
                                                        finish()
                                                    } else {
                                                        MyUtils.toast(body?.msg)
                                                    }
                                                }
                                            })
                                }

                            })
                            .setNegativeButton("取消", object : SuperDialog.OnClickNegativeListener {
                                override fun onClick(v: View?) {
                                }

                            })
                            .build()
                }
            }


        }

        btMore.setOnClickListener {
            // The same button toggles the popup. Showing it dims the window, and closing it lets
            // the dismiss listener restore the dimming.
            if (chooseGetCashPop.isShowing) {
                chooseGetCashPop.dismiss()
            } else {
                chooseGetCashPop.showAtLocation(father, Gravity.BOTTOM, 0, 0)
                val lp = window.attributes
                lp.alpha = 0.5f
                window.attributes = lp
            }
        }


    }

    // Assigned in initView; it must exist before btMore is tapped, or Kotlin throws on the
    // uninitialized property.
    private lateinit var chooseGetCashPop: ChooseGetCashPop
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for CHOOSEBANK updates the selection, so backing out of BankAty keeps
        // the previously chosen bank.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSEBANK) {
            defaultBank.text = data?.getStringExtra("name")
            // Storing the id makes bid non-empty, which lets the bank branch of btGetCash proceed.
            bid = data?.getStringExtra("id")!!
        }
    }
}
