/*
 * Fetches category items from the server and shows them in a dialog so the user can pick one.
 * onCreate sets the layout, binds an adapter to the initially empty datas, registers the tap
 * handler and then posts the request. Rows appear only after a response with code 1 arrives and
 * its data is appended. A tap passes the item's name and its id as a string to listener and closes
 * the dialog.
 */
package hlhj.fhp.supreme.customview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.JiePanCatBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack

class ChooseJiePanDialog(private val c: Context, private val listener: OnSelectListener, private val activity: Activity) : Dialog(c, R.style.CustomDialog){

    /**
     * This list starts empty and is shared with the adapter, so filling it and calling
     * notifyDataSetChanged is what makes rows appear.
     */
    private val datas = ArrayList<JiePanCatBean.DataBean>()
    private lateinit var adp: BaseQuickAdapter<JiePanCatBean.DataBean, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_jiepan_dialog)


        adp = object : BaseQuickAdapter<JiePanCatBean.DataBean, BaseViewHolder>(R.layout.choose_jiepan_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: JiePanCatBean.DataBean?) {

                helper?.setText(R.id.itemTv, item?.name)
            }

        }
        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adp)
        findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(LinearLayoutManager(c, LinearLayoutManager.VERTICAL,false))

        adp.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // The id is converted to text, so onSelect always receives two strings.
                listener.onSelect(datas[position].name,datas[position].id.toString())
                dismiss()

            }

        })

        OkGo.post<JiePanCatBean>(Urls.baseUrl + Urls.JIEPAN_CAT)
                .execute(object : JsonCallBack<JiePanCatBean>(activity) {
                    override fun onSuccess(response: Response<JiePanCatBean>?) {

                        val bean = response?.body()
                        // A null body or any code other than 1 leaves the list unchanged, and the
                        // dialog stays empty.
                        if (bean!=null&&bean.code == 1){
                            // Appends to any rows already present instead of replacing them.
                            datas.addAll(bean.data)
                            adp.notifyDataSetChanged()
                            toast(c, "111")
                        }

                    }

                })
    }


    interface OnSelectListener {
        fun onSelect(str: String,id:String)
    }

}
