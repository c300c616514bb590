/*
 * Collects a cardholder name, a card number and a bank name, and posts them to the add-bank
 * endpoint. The bank name cannot be typed: tapping the bank row opens SelectBankAty for a result.
 * onActivityResult then copies the returned bankName extra into tvBankName, which the commit
 * handler reads and validates alongside the two text fields.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_add_bank_aty.*

class AddBankAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_add_bank_aty
    }

    // Request code that links the SelectBankAty launch to its reply in onActivityResult.
    val BANKSELECT = 1
    private var bankName = ""
    private var name = ""
    private var bankNum = ""

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        loBank.setOnClickListener { startActivityForResult(Intent(this@AddBankAty, SelectBankAty::class.java), BANKSELECT) }
        // Posts only when all three fields are non-empty; otherwise a prompt toast is shown and
        // nothing is sent. The card number is sent under the id_card key.
        btCommit.setOnClickListener { if (etCardNum.text.length != 0 && etName.text.length != 0 && tvBankName.text.length != 0) {
            OkGo.post<BaseBean>(Urls.baseUrl + Urls.ADD_BANK).params("name", etName.text.toString()).params("bank_name", tvBankName.text.toString())
                    .params("id_card", etCardNum.text.toString()).execute(object : JsonCallBack<BaseBean>(this@AddBankAty) {
                override fun onSuccess(response: Response<BaseBean>?) {
                    // A body code of 1 counts as success and closes the screen; any other code, or
                    // a missing body, toasts the server's msg.
                    if (null != response?.body() && response.body().code == 1) {
                        MyUtils.toast("操作成功")
                        finish()
                    }else MyUtils.toast(response?.body()?.msg)
                }
            })
        } else MyUtils.toast("请完善信息") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("返回----$resultCode")
        // Only a RESULT_OK reply to BANKSELECT is used, so a cancelled picker leaves the current
        // bank name unchanged; let skips a missing extra.
        if (resultCode== Activity.RESULT_OK&&requestCode==BANKSELECT) {
      data?.getStringExtra("bankName")?.let{
          bankName=it
          tvBankName.text=it
      }
    }
    }
}
