/*
 * Shows a static tips layout whose only behaviour is closing itself when btExit is tapped.
 */
package hlhj.fhp.supreme.activitys

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

import kotlinx.android.synthetic.main.activity_tips_aty.*

class TipsAty : BaseAty() {
    override fun getContentId(): Int {
        return R.layout.activity_tips_aty
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
    }
}
