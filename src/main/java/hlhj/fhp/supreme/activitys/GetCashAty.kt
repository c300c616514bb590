/*
 * Lets the user request a cash withdrawal either to a bank card picked in BankAty or to an account
 * typed into etAli. getCashType starts at 1 (bank); the bottom popup switches it and swaps which
 * of loBank and loAli is visible. Picking a bank stores its id in bid and its name in defaultBank.
 * The commit button validates the fields for the current type, asks for confirmation in a dialog,
 * then sends a GET to GETCASH. A server code of 1 closes the screen. Showing the popup dims the
 * window, and its dismiss listener restores it.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.mylhyl.superdialog.SuperDialog
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.ChooseGetCashPop
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class GetCashAty : BaseAty() {
    /**
     * Assigned in initView; the btMore handler uses it, and a lateinit read before assignment
     * throws.
     */
    private lateinit var chooseGetCashPop: ChooseGetCashPop

    /**
     * 银行卡
     */
    val CHOOSE_BANK = 1

    /**
     * 类型
     */
    internal var getCashType = 1//1银行卡 2支付宝

    /**
     * 银行卡id
     */
    internal var bid = ""

    override fun getContentId(): Int {
        return R.layout.activity_get_cash_aty
    }

    override fun initView() {
        // Each callback sets getCashType and shows exactly one of loBank and loAli, so the visible
        // form always matches the type that will be sent.
        chooseGetCashPop = ChooseGetCashPop(this, object : ChooseGetCashPop.OnChooseGetCashListener {
            override fun onAli() {
                getCashType = 2
                findViewById<RelativeLayout>(R.id.loBank).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.loAli).visibility = View.VISIBLE

            }

            override fun onBank() {
                getCashType = 1
                findViewById<RelativeLayout>(R.id.loBank).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.loAli).visibility = View.GONE
            }


        })

        // Resets alpha to 1 to undo the 0.5 dimming that btMore applies, whichever way the popup
        // is closed.
        chooseGetCashPop.setOnDismissListener{
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }



        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            // Checks run in order, bank first and then amount, and the first failure shows a
            // toast. The amount is only checked for emptiness and is sent as typed text.
            if(getCashType==1){
                if(bid==""){
                    MyUtils.toast("请选择银行")
                }else if(findViewById<EditText>(R.id.etMoney).text.isEmpty()){
                    MyUtils.toast("请输入提现金额")
                }else{
                    // Nothing is sent until the positive button is pressed. The negative button
                    // does nothing, which leaves the form as it was.
                    SuperDialog.Builder(this).setTitle("注意").setMessage("确认提现${findViewById<EditText>(R.id.etMoney).text}元到 ${findViewById<TextView>(R.id.defaultBank).text}账户？").setPositiveButton("确定", object : SuperDialog.OnClickPositiveListener {
                        override fun onClick(v: View?) {
                            // Sends bid, type 1 and the amount as GET parameters. The amount is
                            // read again when the user confirms.
                            OkGo.get<BaseBean>(Urls.baseUrl+Urls.GETCASH)
                                    .params("bid",bid)
                                    .params("type",1)
                                    .params("money",findViewById<EditText>(R.id.etMoney).text.toString())
                                    .execute(object:JsonCallBack<BaseBean>(this@GetCashAty){
                                        override fun onSuccess(response: Response<BaseBean>?) {
                                            // Only code 1 counts as success and closes the screen.
                                            // Any other code shows the server's msg and keeps the
                                            // form open.
                                            if(response?.body()!=null&&response.body().code==1){
                                                MyUtils.toast("提现申请成功")
                                                finish()
                                            }else{
                                                MyUtils.toast(response?.body()?.msg)
                                            }
                                        }

                                    })
                        }
                    }).setNegativeButton("取消", object : SuperDialog.OnClickNegativeListener {
                        override fun onClick(v: android.view.View?) {
                        }
                    }).build()
                }

            }else{
                // The second type needs the account text and then the amount. bid is neither
                // checked nor sent here.
                if(findViewById<EditText>(R.id.etAli).text.isEmpty()){
                    MyUtils.toast("请输入淘宝账号")
                }else if(findViewById<EditText>(R.id.etMoney).text.isEmpty()){
                    MyUtils.toast("请输入提现金额")
                }else{
                    SuperDialog.Builder(this).setTitle("注意").setMessage("确认提现${findViewById<EditText>(R.id.etMoney).text}元到 ${findViewById<EditText>(R.id.etAli).text}账户？").setPositiveButton("确定", object : SuperDialog.OnClickPositiveListener {
                        override fun onClick(v: View?) {
                            // Sends type 2, with the account text as the alipay parameter and no
                            // bid.
                            OkGo.get<BaseBean>(Urls.baseUrl+Urls.GETCASH)
                                    .params("type",2)
                                    .params("alipay",findViewById<EditText>(R.id.etAli).text.toString())
                                    .params("money",findViewById<EditText>(R.id.etMoney).text.toString())
                                    .execute(object:JsonCallBack<BaseBean>(this@GetCashAty){
                                        override fun onSuccess(response: Response<BaseBean>?) {
                                            if(response?.body()!=null&&response.body().code==1){
                                                MyUtils.toast("提现申请成功")
                                                finish()
                                            }else{
                                                MyUtils.toast(response?.body()?.msg)
                                            }
                                        }

                                    })
                        }
                    }).setNegativeButton("取消", object : SuperDialog.OnClickNegativeListener {
                        override fun onClick(v: android.view.View?) {
                        }
                    }).build()
                }

            }
        }
        // Shows the popup at the bottom of the decor view, and setting alpha to 0.5 dims the
        // activity behind it.
        findViewById<TextView>(R.id.btMore).setOnClickListener {
            chooseGetCashPop.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            val lp = window.attributes
            lp.alpha = 0.5f
            window.attributes = lp
        }
        // The chosen bank comes back through onActivityResult under CHOOSE_BANK.
        findViewById<RelativeLayout>(R.id.loBank).setOnClickListener {
            val intent = Intent(this@GetCashAty, BankAty::class.java)
            startActivityForResult(intent, CHOOSE_BANK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result leaves bid and the shown bank name unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CHOOSE_BANK -> {
                    // The name shown here also appears in the bank confirmation message.
                    findViewById<TextView>(R.id.defaultBank).text = data?.getStringExtra("name")
                    //银行id
                    bid = data?.getStringExtra("id")!!
                }
            }
        }
    }


}
