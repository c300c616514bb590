/*
 * Builds and submits an appointment request from a name, a phone number, a region and an
 * appointment type. initView fetches the list of types from the server and creates the AppointPop
 * only when that request succeeds, while the CityPop is created at once. Both popups report back
 * through the OnPopClic and OnResult callbacks, which store the chosen ids and type and fill the
 * matching fields. The commit handler checks that all four fields are filled, then posts the
 * stored ids and type with the typed name and phone.
 */
package hlhj.fhp.supreme.activitys

import android.annotation.SuppressLint
import android.view.Gravity

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.AppointPop
import hlhj.fhp.supreme.customview.CityPop
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_appointment_aty.*

class AppointmentAty : BaseAty(), CityPop.OnResult, AppointPop.OnPopClic {
    override fun getContentId(): Int {
        return R.layout.activity_appointment_aty
    }

    // Region ids filled in by onResult; cid is sent as province_id, pid as city_id and aid as
    // area_id.
    var cid = ""
    var pid = ""
    private var aid = ""
    var type = ""
    private lateinit var appointPop: AppointPop
    private lateinit var citiPop: CityPop
    @SuppressLint("RtlHardcoded")
    override fun initListener() {
        btExit.setOnClickListener { finish() }
        // appointPop exists only after the type-list request succeeds, so taps before then return
        // early instead of touching an uninitialized lateinit.
        btChooseType.setOnClickListener { if (!::appointPop.isInitialized) return@setOnClickListener; if (appointPop.isShowing) appointPop.dismiss() else appointPop.showAtLocation(dvdv, Gravity.RIGHT, 0, 0) }
        btChooseCity.setOnClickListener { if (citiPop.isShowing) citiPop.dismiss() else citiPop.showAtLocation(father, Gravity.BOTTOM, 0, 0) }
        btCommit.setOnClickListener {
            // When a field is empty, the else-if chain toasts only the first missing one, checked
            // in the order name, phone, region, type.
            if (etName.text.length != 0 && etPhone.text.length != 0 && et.text.length != 0 && etType.text.length != 0) {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.APPOINTMENT).params("mobile", etPhone.text.toString()).params("type", type)
                        .params("name", etName.text.toString()).params("province_id", cid).params("city_id", pid).params("area_id", aid)
                        .execute(object : JsonCallBack<BaseBean>(this@AppointmentAty) {
                            override fun onSuccess(response: Response<BaseBean>?) {
                                // On code 1 the server's own msg is toasted and the screen closes;
                                // for other codes the msg is toasted and the screen stays open.
                                if (null != response?.body() && response.body().code == 1) {
                                    MyUtils.toast(response.body().msg)
                                    finish()
                                }else   MyUtils.toast(response?.body()?.msg)
                            }
                        })
            } else if (etName.text.isEmpty()) MyUtils.toast("姓名未填写") else if (etPhone.text.isEmpty()) MyUtils.toast("手机号未填写") else if (et.text.isEmpty())
                MyUtils.toast("所在地未填写") else if (etType.text.isEmpty()) MyUtils.toast("类型未填写")
        }
    }

    override fun initView() {
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE).params("type", "appoint_type")
                .execute(object : JsonCallBack<PhoneBean>(this@AppointmentAty) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        // Creates the popup only once the list has arrived, with this activity as
                        // both context and click listener; a null response throws through the !!.
                        appointPop = AppointPop(this@AppointmentAty, this@AppointmentAty, response!!.body().data.appoint_type as ArrayList<String>)
                    }
                })
         citiPop = CityPop(this, this)
    }

    override fun onResult(cTv: String, pTv: String, aTv: String, cid: String, pid: String, aId: String) {
        this.cid = cid
        this.pid = pid
        aid = aId
        // Joins the three place names with no separator for display, so A, B and C show as ABC;
        // the ids stay in the fields for submission.
        et.setText(cTv + pTv + aTv)
    }

    override fun onPopClockListener(type: String) {
        // The same string is both shown in etType and posted as the type parameter.
        this.type = type
        etType.setText(type)
    }
}
