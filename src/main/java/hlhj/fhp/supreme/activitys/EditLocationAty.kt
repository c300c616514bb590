/*
 * Lets the user fill in a contact name, phone, region and street detail for an address and posts
 * it to the server, either as a new address or as an update of an existing one. The type extra
 * picks the mode: 1 means add, and anything else means edit, which also sends the id extra. Region
 * codes arrive through the CityPop callback, are kept in the three fields and are read later when
 * Save builds the request. A reply whose code is 1 closes the screen, and any other reply shows
 * its msg.
 */
package hlhj.fhp.supreme.activitys

import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.CityPop
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

class EditLocationAty : BaseAty(), CityPop.OnResult{
    override fun getContentId(): Int = R.layout.activity_edit_location_aty

    override fun initView() {
        // A missing type extra defaults to 0, so a caller that passes no type gets the edit title.
        when(intent.getIntExtra("type" , 0)){
            1 ->  findViewById<TextView>(R.id.tvTittle).text = "新增地址"
            else -> findViewById<TextView>(R.id.tvTittle).text = "编辑地址"
        }
        // Each field is prefilled only when its extra is present, so an add screen opened without
        // extras starts empty.
        if(intent.getStringExtra("name") != null) findViewById<EditText>(R.id.etName).setText(intent.getStringExtra("name"))
        if(intent.getStringExtra("phone") != null) findViewById<EditText>(R.id.etPhone).setText(intent.getStringExtra("phone"))
        if(intent.getStringExtra("loc") != null) findViewById<TextView>(R.id.tvLocation).text =intent.getStringExtra("loc")
        if(intent.getStringExtra("detail") != null) findViewById<EditText>(R.id.etDetail).setText(intent.getStringExtra("detail"))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btChooseCity).setOnClickListener {
            // The popup is anchored to the bottom of the root layout and reports back through
            // onResult, since this activity is passed as its listener.
            var cityPop = CityPop(this , this)
            cityPop.showAtLocation(findViewById<RelativeLayout>(R.id.father) , Gravity.BOTTOM ,0 ,0)
        }
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btSave).setOnClickListener {
            // All four fields must be non-empty. The location text may come from the loc extra, so
            // it can pass this check before the picker has been used.
            if(findViewById<EditText>(R.id.etName).text.length != 0 && findViewById<EditText>(R.id.etPhone).text.length != 0
                && findViewById<TextView>(R.id.tvLocation).text.length != 0 && findViewById<EditText>(R.id.etDetail).text.length != 0){
                // Both branches post to the same endpoint. The only difference is the id
                // parameter, which falls back to -1 if the id extra is missing.
                if (intent.getIntExtra("type" , 0) == 1){
                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.EDIT_LOCATION)
                        .params("mobile" , findViewById<EditText>(R.id.etPhone).text.toString())
                        .params("name" , findViewById<EditText>(R.id.etName).text.toString())
                        .params("province_id" , cid)
                        .params("city_id" , pid)
                        .params("area_id" , aid)
                        .params("address" , findViewById<EditText>(R.id.etDetail).text.toString())
                        .execute(object :JsonCallBack<BaseBean>(this){
                            override fun onSuccess(response: Response<BaseBean>?) {
                                var bean = response?.body()
                                if(bean != null && bean?.code == 1) {
                                    MyUtils.toast("添加成功")
                                    finish()
                                }
                                else{
                                    MyUtils.toast(bean?.msg)
                                }
                            }
                        })
                }
                else{
                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.EDIT_LOCATION)
                    .params("mobile" , findViewById<EditText>(R.id.etPhone).text.toString())
                    .params("name" , findViewById<EditText>(R.id.etName).text.toString())
                    .params("province_id" , cid)
                    .params("city_id" , pid)
                    .params("area_id" , aid)
                    .params("id" , intent.getIntExtra("id" , -1))
                    .params("address" , findViewById<EditText>(R.id.etDetail).text.toString())
                    .execute(object :JsonCallBack<BaseBean>(this){
                        override fun onSuccess(response: Response<BaseBean>?) {
                            var bean = response?.body()
                            if(bean != null && bean?.code == 1) {
                                MyUtils.toast("成功")
                                finish()
                            }
                            else{
                                MyUtils.toast(bean?.msg)
                            }
                        }
                    })
                }
            }
            else{
                MyUtils.toast("请完善信息")
            }
        }
    }

    /**
     * Region codes from the last picker choice. They start empty and only onResult sets them.
     */
    var cid : String = ""
    var pid : String = ""
    var aid : String = ""
    override fun onResult(cTv: String, pTv: String, aTv: String, cid: String, pid: String, aId: String) {
        // Joins the three names with dashes, so A, B and C become A-B-C.
        findViewById<TextView>(R.id.tvLocation).text = cTv + "-" + pTv + "-" + aTv
        this.cid = cid
        this.pid = pid
        this.aid = aId
    }
}
