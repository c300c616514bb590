/*
 * Dialog offering two payment choices, tracked in payType: 1 for the direct option and 2 for the
 * group-buy option, starting at 1. Each option button switches payType only when it is not already
 * selected. It then restyles both buttons so the chosen one gets the yellow border. Commit starts
 * the activity for the current choice and closes the dialog.
 */
package hlhj.fhp.supreme.customview

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.GroupBuyAty
import hlhj.fhp.supreme.activitys.PayAty

class JiePanPayDialog(context: Context, private val money: String) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jiepan_dialog)
        // Tapping the option that is already selected does nothing, so the styles change only on a
        // real switch.
        findViewById<TextView>(R.id.btStright).setOnClickListener {
            if (payType == 2) {
                payType = 1
                findViewById<TextView>(R.id.btStright).setBackgroundResource(R.drawable.yellow_border)
                findViewById<TextView>(R.id.btStright).setTextColor(context.resources.getColor(R.color.them_yellow))
                findViewById<TextView>(R.id.btTuangou).setBackgroundResource(R.drawable.grey_border)
                findViewById<TextView>(R.id.btTuangou).setTextColor(context.resources.getColor(R.color.text_333))
            }
        }
        findViewById<TextView>(R.id.btTuangou).setOnClickListener {
            if (payType == 1) {
                payType = 2
                findViewById<TextView>(R.id.btTuangou).setBackgroundResource(R.drawable.yellow_border)
                findViewById<TextView>(R.id.btTuangou).setTextColor(context.resources.getColor(R.color.them_yellow))
                findViewById<TextView>(R.id.btStright).setBackgroundResource(R.drawable.grey_border)
                findViewById<TextView>(R.id.btStright).setTextColor(context.resources.getColor(R.color.text_333))
            }
        }
        findViewById<TextView>(R.id.btCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            // The group-buy path starts GroupBuyAty with no extras. The other path passes PayAty
            // fixed extras, including Contents.ONE as the amount.
            if (payType == 2) {
//                智尚购
                val intent = Intent(context, GroupBuyAty::class.java)
                context.startActivity(intent)
            } else {
//                解盘
                val intent = Intent(context, PayAty::class.java)
                intent.putExtra("et", 5)
                intent.putExtra("pp", 1)
                intent.putExtra("money", Contents.ONE)
                intent.putExtra("type", "2")
                context.startActivity(intent)
            }
            dismiss()
        }
    }

    /**
     * Declared after onCreate but initialized at construction, so it already holds 1 when the
     * listeners first read it.
     */
    private var payType = 1
}
