/*
 * Lets the user pick a reward amount from six preset check boxes or type one in, then opens
 * GiveAty with that amount. Every input writes the single payMoney field: a preset box sets its
 * fixed value and unchecks the other five, and typing clears every box and copies the text. The
 * commit button reads payMoney last, so whichever input changed most recently decides the amount.
 */
package hlhj.fhp.supreme.customview

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import fhp.hlhj.giantfold.utils.ToastUtils

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.GiveAty

/**
 * type and id are only forwarded to GiveAty.
 */
class DashangDialog (context: Context,private val type:Int,private val id:Int)
    : Dialog(context,R.style.AlertDialog){
    /**
     * Starts at the first preset's value, so committing without touching anything sends 2.
     */
    private var payMoney:String="2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashang_dialog)
        initListener()
    }

    private fun initListener(){
        var et=findViewById<EditText>(R.id.etOther)
        // Clearing the boxes here does not reset payMoney, because each box listener acts only
        // when its box becomes checked.
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val editable = s.toString()
                editable?.let {
                    findViewById<CheckBox>(R.id.cb1).isChecked=false
                    findViewById<CheckBox>(R.id.cb5).isChecked=false
                    findViewById<CheckBox>(R.id.cb10).isChecked=false
                    findViewById<CheckBox>(R.id.cb50).isChecked=false
                    findViewById<CheckBox>(R.id.cb100).isChecked=false
                    findViewById<CheckBox>(R.id.cb200).isChecked=false
                    // The raw text is stored unparsed and is checked only on commit.
                    payMoney=editable
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }
        })
        // The boxes act as a single-choice group: checking one unchecks the rest, and unchecking a
        // box leaves payMoney at its last value. The box with id cb1 sets 2.
        findViewById<CheckBox>(R.id.cb1).setOnCheckedChangeListener{compoundButton, select ->
            if (select){
                payMoney="2"
                findViewById<CheckBox>(R.id.cb5).isChecked=false
                findViewById<CheckBox>(R.id.cb10).isChecked=false
                findViewById<CheckBox>(R.id.cb50).isChecked=false
                findViewById<CheckBox>(R.id.cb100).isChecked=false
                findViewById<CheckBox>(R.id.cb200).isChecked=false
            }
        }
        findViewById<CheckBox>(R.id.cb5).setOnCheckedChangeListener{compoundButton, select ->
            if (select){
                payMoney="5"
                findViewById<CheckBox>(R.id.cb1).isChecked=false
                findViewById<CheckBox>(R.id.cb10).isChecked=false
                findViewById<CheckBox>(R.id.cb50).isChecked=false
                findViewById<CheckBox>(R.id.cb100).isChecked=false
                findViewById<CheckBox>(R.id.cb200).isChecked=false
            }
        }
        findViewById<CheckBox>(R.id.cb10).setOnCheckedChangeListener{compoundButton, select ->
            if (select){
                payMoney="10"
                findViewById<CheckBox>(R.id.cb5).isChecked=false
                findViewById<CheckBox>(R.id.cb1).isChecked=false
                findViewById<CheckBox>(R.id.cb50).isChecked=false
                findViewById<CheckBox>(R.id.cb100).isChecked=false
                findViewById<CheckBox>(R.id.cb200).isChecked=false
            }
        }
        findViewById<CheckBox>(R.id.cb50).setOnCheckedChangeListener{compoundButton, select ->
            if (select){
                payMoney="50"
                findViewById<CheckBox>(R.id.cb5).isChecked=false
                findViewById<CheckBox>(R.id.cb10).isChecked=false
                findViewById<CheckBox>(R.id.cb1).isChecked=false
                findViewById<CheckBox>(R.id.cb100).isChecked=false
                findViewById<CheckBox>(R.id.cb200).isChecked=false
            }
        }
        findViewById<CheckBox>(R.id.cb100).setOnCheckedChangeListener{compoundButton, select ->
            if (select){
                payMoney="100"
                findViewById<CheckBox>(R.id.cb5).isChecked=false
                findViewById<CheckBox>(R.id.cb10).isChecked=false
                findViewById<CheckBox>(R.id.cb50).isChecked=false
                findViewById<CheckBox>(R.id.cb1).isChecked=false
                findViewById<CheckBox>(R.id.cb200).isChecked=false
            }
        }
        findViewById<CheckBox>(R.id.cb200).setOnCheckedChangeListener{compoundButton, select ->
            if (select){
                payMoney="200"
                findViewById<CheckBox>(R.id.cb5).isChecked=false
                findViewById<CheckBox>(R.id.cb10).isChecked=false
                findViewById<CheckBox>(R.id.cb50).isChecked=false
                findViewById<CheckBox>(R.id.cb100).isChecked=false
                findViewById<CheckBox>(R.id.cb1).isChecked=false
            }
        }
        findViewById<TextView>(R.id.btCommit).setOnClickListener{
            // Text of exactly 0 makes the click do nothing; anything else goes through the minimum
            // check below.
            if (payMoney!="0"){
                // 空或非数字的输入按低于最低金额处理
                val money = payMoney.toFloatOrNull()
                // For example, a typed 1.5 is below 2 and shows the toast, while 2.5 passes and is
                // sent as the string 2.5.
                if (money == null || money<2){
                    ToastUtils.toast(context,"最低打赏2元钱")
                    return@setOnClickListener
                }
                val intent= Intent(context, GiveAty::class.java)
                // The amount travels as the original string, the type as a string under et, and id
                // as an Int, so GiveAty must read them with those keys and types.
                intent.putExtra("moeny",payMoney)
                intent.putExtra("et",type.toString())
                intent.putExtra("id",id)
                context.startActivity(intent)
                // The dialog is dismissed only after a successful launch, so a rejected amount
                // leaves it open for another try.
                dismiss()
            }

        }

    }
}
