/*
 * Teacher registration screen whose button opens an address popup at the bottom and writes the
 * chosen province, city and area into etCity.
 */
package hlhj.fhp.supreme.activitys

import android.view.Gravity

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.ChangeAddressPopwindow

import kotlinx.android.synthetic.main.activity_regis_teacher_aty.*

class RegisTeacherAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_regis_teacher_aty

    override fun initListener() {

        btChooseCity.setOnClickListener {
            val mChangeAddressPopwindow=ChangeAddressPopwindow(this@RegisTeacherAty)
            mChangeAddressPopwindow.showAtLocation(etCity,Gravity.BOTTOM,0,0)
            // The listener fills etCity as "province-city-area", for example "P-C-A".
            mChangeAddressPopwindow.setAddresskListener(object : ChangeAddressPopwindow.OnAddressCListener{
                override fun onClick(province: String?, city: String?, area: String?) {
                    etCity.setText("$province-$city-$area")
                }

            })
        }
    }
}
