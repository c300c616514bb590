/*
 * Shows a payment result chosen by the "type" extra. A "2" switches the image, text and button to
 * failure; "1" or any other value keeps the layout's defaults. Both buttons only finish this
 * screen.
 */
package hlhj.fhp.supreme.activitys

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

import kotlinx.android.synthetic.main.activity_pay_success_aty.*

class PaySuccessAty : BaseAty() {


    override fun getContentId(): Int {
        return R.layout.activity_pay_success_aty
    }


    override fun initView() {
        val type = intent.getStringExtra("type")
        when (type) {
            "1" -> {

            }
            "2" -> {
                img.setImageResource(R.mipmap.ic_zf_shibai)
                tv.text = "支付失败"
                btButton.text = "重新支付"
            }
        }
        btButton.setOnClickListener {
            finish()
        }

        btExit.setOnClickListener {
            finish()
        }
    }
}
