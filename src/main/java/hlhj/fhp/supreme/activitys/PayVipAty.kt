/*
 * Holds a layout id and unset fields for pay type, amount, a WeChat API handle and an id; nothing
 * here reads or changes them.
 */
package hlhj.fhp.supreme.activitys

import com.tencent.mm.opensdk.openapi.IWXAPI

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

class PayVipAty : BaseAty() {
    private var payType = 1
    private var type = 0
    private var payMoeny: Int = 0
    private var api: IWXAPI? = null
    private var id: Int = 0
    override fun getContentId(): Int {
        return R.layout.activity_pay_vip_aty
    }
    private val SDK_PAY_FLAG = 2



}
