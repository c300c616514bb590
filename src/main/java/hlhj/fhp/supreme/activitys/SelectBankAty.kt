/*
 * Bank picker that returns the tapped bank's name to the calling activity as the "bankName" extra
 * with RESULT_OK. The exit button closes the screen without setting a result.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import kotlinx.android.synthetic.main.activity_select_bank_aty.*

class SelectBankAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_select_bank_aty
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        // A single Intent is shared by all four rows. Each tap writes bankName and finishes at
        // once, so only one name is ever returned.
        val intent = Intent()
        lo1.setOnClickListener {
            intent.putExtra("bankName", "中国农业银行")
            setResult(RESULT_OK, intent)
            finish()
        }
        lo2.setOnClickListener {
            intent.putExtra("bankName", "中国工商银行")
            setResult(RESULT_OK, intent)
            finish()
        }
        lo3.setOnClickListener {
            intent.putExtra("bankName", "中国建设银行")
            setResult(RESULT_OK, intent)
            finish()
        }
        lo4.setOnClickListener {
            intent.putExtra("bankName", "中国银行")
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
