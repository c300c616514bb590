/*
 * A screen that only sets its layout, with no listeners or data loading.
 */
package hlhj.fhp.supreme.activitys

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class LiveAty : BaseAty (){


    override fun getContentId(): Int {
        return R.layout.activity_live_aty
    }
}
