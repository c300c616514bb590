/*
 * Gives BaseAty the card recharge layout and adds no view setup or listeners.
 */
package hlhj.fhp.supreme.activitys

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class CardRechargeAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_card_recharge_aty
    }

    override fun initView() {

    }
}
