/*
 * Shows a fixed withdrawal-success layout with no views or listeners wired.
 */
package hlhj.fhp.supreme.activitys

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class GetCashSuccessAty : BaseAty() {
    override fun getContentId(): Int {
       return R.layout.activity_get_cash_success_aty
    }
}
