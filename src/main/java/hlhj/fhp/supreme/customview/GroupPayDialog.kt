/*
 * Confirmation dialog for paying an unpaid order. Confirm opens OrderPayAty with the first entry's
 * order number and amount as extras, and cancel just closes.
 */
package hlhj.fhp.supreme.customview

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.OrderPayAty
import hlhj.fhp.supreme.javabean.UnPayBean

/**
 * 去支付 按钮的dialog
 */
class GroupPayDialog(context: Context, private val datas: ArrayList<UnPayBean.DataBean>) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_pay_dialog)
        // Only the first entry is used, and an empty list throws here when the dialog is first
        // shown.
        val bean = datas[0]
        findViewById<TextView>(R.id.btCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            val intent = Intent(context, OrderPayAty::class.java)
            intent.putExtra("order", bean.order_sn)
            intent.putExtra("money", bean.money)
            context.startActivity(intent)
            dismiss()
        }

    }
}
