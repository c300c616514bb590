/*
 * Shows the learning card screen with two actions: the exit image closes it and the recharge row
 * opens CardRechargeAty.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class LearnCardAty : BaseAty (){


    override fun getContentId(): Int {
        return R.layout.activity_learn_card_aty
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.btRecharge).setOnClickListener {
            startActivity(Intent(this,CardRechargeAty::class.java))
        }
    }
}
