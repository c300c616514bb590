/*
 * Shows the user's saved addresses from the server and lets them set a default, delete, edit or
 * add one. The list held in datas backs the adapter, and every server change is followed by
 * getNetData, which reloads that list and redraws the rows. The isEdit flag is read each time a
 * row is bound, so toggling it and calling notifyDataSetChanged is what shows or hides the per-row
 * button bar. Editing and adding hand off to EditLocationAty, and onResume reloads the list when
 * the user comes back.
 */
package hlhj.fhp.supreme.activitys

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.LocationBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_location_aty.*

class LocationAty : BaseAty() {
    // Assigned in initView; any getNetData response calls notifyDataSetChanged on it, so it must
    // be set before a response can arrive.
    private lateinit var adapter: BaseQuickAdapter<LocationBean.DataBean, BaseViewHolder>
    // Read on every bind, so a change only shows on screen after the adapter is told to redraw.
    var isEdit=false//是否是编辑状态
    // The same list object is given to the adapter, so getNetData clears and refills it in place
    // rather than replacing it.
    val datas= ArrayList<LocationBean.DataBean>()

    override fun getContentId(): Int {
        return R.layout.activity_location_aty
    }

    override fun initView() {
        // convert runs each time a row is bound, including when a recycled row is reused for
        // another address.
        adapter = object : BaseQuickAdapter<LocationBean.DataBean, BaseViewHolder>(R.layout.location_item, datas){
            override fun convert(helper: BaseViewHolder?, item: LocationBean.DataBean?) {
                //改变按钮部分的状态
                if(!isEdit){
                    helper?.setVisible(R.id.rlButton,false)
                    helper?.setVisible(R.id.dv,true)
                    // Hiding the bar alone would still leave its space, so its height is also
                    // forced to 0 to collapse it.
                    val rlButton=helper?.getView<RelativeLayout>(R.id.rlButton)
                    val params=rlButton?.layoutParams
                    params?.height=0
                    rlButton?.layoutParams=params

                }else{
                    helper?.setVisible(R.id.rlButton,true)
                    helper?.setVisible(R.id.dv,false)
                    val rlButton=helper?.getView<RelativeLayout>(R.id.rlButton)
                    val params=rlButton?.layoutParams
                    // Recycled rows keep the last layout params, so this branch must put
                    // WRAP_CONTENT back after a collapsed bind.
                    params?.height=ViewGroup.LayoutParams.WRAP_CONTENT
                    rlButton?.layoutParams=params
                }
                //如果是默认地址则显示默认标签
                if(item?.is_def==1){
                    helper?.setVisible(R.id.isDefault,true)
                }else{
                    helper?.setVisible(R.id.isDefault,false)
                }

                //添加数据
                helper?.setText(R.id.itemName,item?.name)
                helper?.setText(R.id.itenPhone,item?.mobile)
                // The leading "" turns + into string concatenation, joining province, city, area
                // and address in that order with no separators.
                helper?.setText(R.id.itemLocation,""+item?.province+item?.city+item?.area+item?.address)
                //编辑、设置默认、删除按钮的事件监听
                val btSetDefault=helper?.getView<TextView>(R.id.btSetDefault)
                val btDelet=helper?.getView<TextView>(R.id.btDelet)
                val btEdit=helper?.getView<TextView>(R.id.btEdit)
                btSetDefault?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The row position is read when the button is clicked, not when the row
                        // was bound, so the id matches the row as it is now. Code 1 means success,
                        // and the reload then moves the default label to the new row.
                        OkGo.post<BaseBean>(Urls.baseUrl+Urls.SETDEFAULT_LOCATION).params("id",datas[helper?.adapterPosition!!].id).execute(object :JsonCallBack<BaseBean>(this@LocationAty){
                            override fun onSuccess(response: Response<BaseBean>?) {
                                if(response?.body()!=null&&response.body()!!.code==1){
                                    MyUtils.toast("设置成功")
                                    getNetData()
                                }else{
                                    MyUtils.toast(response?.body()?.msg)
                                }

                            }

                        })
                    }
                })
                btDelet?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Nothing is sent until the positive button is pressed; on code 1 the
                        // reload drops the deleted row from the list.
                        AlertDialog.Builder(this@LocationAty).setTitle("确认删除？").setPositiveButton("确认",object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                OkGo.post<BaseBean>(Urls.baseUrl+Urls.DELET_LOCATION).params("id",datas[helper?.adapterPosition!!].id).execute(object :JsonCallBack<BaseBean>(this@LocationAty){
                                    override fun onSuccess(response: Response<BaseBean>?) {
                                        if(response?.body()!=null&&response.body()!!.code==1){
                                            dialog.dismiss()
                                            MyUtils.toast("删除成功")
                                            getNetData()
                                        }else{
                                            MyUtils.toast(response?.body()?.msg)
                                        }
                                    }

                                })
                            }
                        }).setNegativeButton("取消",object :DialogInterface.OnClickListener{
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        }).show()
                    }
                })
                btEdit?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent= Intent(this@LocationAty,EditLocationAty::class.java)
                        // The extras give EditLocationAty the row's id, name, phone, a "loc"
                        // string made of province+city+area, and the street address as "detail";
                        // no "type" is sent, unlike the add button.
                        intent.putExtra("id",datas[helper?.adapterPosition!!].id)
                        intent.putExtra("name",datas[helper?.adapterPosition!!].name)
                        intent.putExtra("phone",datas[helper?.adapterPosition!!].mobile)
                        intent.putExtra("loc",""+datas[helper?.adapterPosition!!].province+""+datas[helper?.adapterPosition!!].city+""+datas[helper?.adapterPosition!!].area)
                        intent.putExtra("detail",""+datas[helper?.adapterPosition!!].address)
                        startActivity(intent)
                    }
                })

            }

        }
        listView.adapter=adapter
        // Vertical, non-reversed list.
        listView.layoutManager= LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        getNetData()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes changes saved in EditLocationAty appear when the user returns.
        getNetData()
    }

    // On code 1 the list is replaced with the server's data and the rows are redrawn; otherwise
    // the server's msg is shown and the current rows stay as they are.
    fun getNetData(){
        OkGo.post<LocationBean>(Urls.baseUrl+Urls.ADDRES_LIST).execute(object :JsonCallBack<LocationBean>(this){
            override fun onSuccess(response: Response<LocationBean>?) {
                val bean=response?.body()
                if(bean!=null&&bean.code==1){
                    datas.clear()
                    datas.addAll(bean.data)
                    adapter.notifyDataSetChanged()
                }else{
                    MyUtils.toast(bean?.msg)
                }
            }
        })
    }

    override fun initListener() {
        btManage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each press flips the mode and redraws every row, so all button bars open or
                // collapse together.
                if(isEdit){//取消编辑状态
                    isEdit=false
                    adapter.notifyDataSetChanged()
                }else{//进入编辑状态
                    isEdit=true
                    adapter.notifyDataSetChanged()
                }
            }
        })
        btAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent= Intent(this@LocationAty,EditLocationAty::class.java)
                // type=1 is sent only from the add button; the edit path sends an id instead.
                intent.putExtra("type",1)
                startActivity(intent)
            }
        })
        btExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
