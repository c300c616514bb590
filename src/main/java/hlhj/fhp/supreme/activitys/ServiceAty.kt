/*
 * Screen that only shows its layout and has no logic of its own.
 */
package hlhj.fhp.supreme.activitys

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class ServiceAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_service_aty
    }

}
