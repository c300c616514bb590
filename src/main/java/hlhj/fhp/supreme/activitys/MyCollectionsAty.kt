/*
 * Lists the user's collected items and lets them remove entries one at a time or in bulk.
 * disPatchData posts to the collection URL, refills datas in place, resets checkedHash to one
 * false entry per row, and refreshes the adapter. A row's cancel button or a long press asks for
 * confirmation, posts the item to the FOLLOW URL, and reloads on success. Edit mode, toggled by
 * btEdit through isEdit, shows the per-row checkboxes and btDelet, which posts the checked rows'
 * ids to groupDelet. initView builds the adapter, so it must run before initListener.
 */
package hlhj.fhp.supreme.activitys

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.CollocationBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_my_collections_aty.*

//我的收藏
class MyCollectionsAty : BaseAty() {
    override fun getContentId() = R.layout.activity_my_collections_aty

    // The list the adapter draws from; it is cleared and refilled in place rather than replaced,
    // then notifyDataSetChanged redraws it.
    private val datas = ArrayList<CollocationBean.DataBean>()

    // Assigned in initView; initListener and the reload callback both use it, so either would fail
    // if initView had not run first.
    private lateinit var adapter: BaseQuickAdapter<CollocationBean.DataBean, BaseViewHolder>
    override fun initView() {
        adapter = object :
            BaseQuickAdapter<CollocationBean.DataBean, BaseViewHolder>(R.layout.mycollection_item, datas) {
            // Binds one row; create_time must be non-null or the !! throws while binding.
            override fun convert(helper: BaseViewHolder?, item: CollocationBean.DataBean?) {
                helper?.setText(R.id.itemName, item?.title)
                helper?.setText(
                    R.id.itemTime,
                    MyUtils.timeStampToStrYMD(item!!.create_time!!))
                helper?.setText(R.id.itemKind, "分类：${item?.cat_name}")
                Glide.with(mContext)
                    .load(item?.img)
                    .into(helper?.getView<ImageView>(R.id.itemImage))
                // isEdit is read only at bind time, so a change shows up only after the adapter is
                // notified, which the btEdit listener does.
                if (isEdit) {
                    helper?.setVisible(R.id.btIsChecked, true)
                } else {
                    helper?.setVisible(R.id.btIsChecked, false)
                }
                var checkBox = helper?.getView<CheckBox>(R.id.btIsChecked)
                // Needs an entry for this position: disPatchData fills keys 0..size-1 before
                // notifying, so a 3-item list has keys 0, 1 and 2; a missing key makes the !!
                // throw.
                checkBox?.isChecked = checkedHash[helper!!.adapterPosition]!!
                // The listener is reattached on each bind and writes under the holder's current
                // adapterPosition, so a checked state belongs to a row position, not to an item.
                checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                    checkedHash.put(helper!!.adapterPosition, isChecked)
                }
                // Cancels one collection after confirmation by posting the item's title, category,
                // object_id, type and image to FOLLOW; object_id must be non-null.
                helper?.getView<TextView>(R.id.btCancelCollection)?.setOnClickListener {
                    AlertDialog.Builder(mContext)
                        .setTitle("取消收藏？")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                OkGo.post<BaseBean>(Urls.baseUrl + Urls.FOLLOW)
                                    .params("title", item?.title)
                                    .params("cat_name", item?.cat_name)
                                    .params("id", item!!.object_id!!)
                                    .params("type", item.type)
                                    .params("img", item.img)
                                    .execute(object : JsonCallBack<BaseBean>(this@MyCollectionsAty) {
                                        override fun onSuccess(response: Response<BaseBean>?) {
                                            val readFollowBean = response?.body()
                                            // A missing body or any code other than 1 counts as
                                            // failure and shows the server's msg, which may itself
                                            // be null.
                                            if (readFollowBean!=null&&readFollowBean.code == 1) {
                                                MyUtils.toast("取消成功")
                                                disPatchData()
                                            } else {
                                                MyUtils.toast(readFollowBean?.msg)
                                            }
                                            // The dialog closes only once a response arrives,
                                            // whether the cancel succeeded or not.
                                            dialog.dismiss()
                                        }
                                    })
                            }
                        })
                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        })
                        .show()
                }
                // A long press anywhere on the row offers the same cancel flow as the cancel
                // button.
                helper?.getView<RelativeLayout>(R.id.itemAll)?.setOnLongClickListener(object : View.OnLongClickListener{
                    override fun onLongClick(v: View?): Boolean {
                        AlertDialog.Builder(mContext)
                            .setTitle("取消收藏？")
                            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.FOLLOW)
                                        .params("title", item?.title)
                                        .params("cat_name", item?.cat_name)
                                        .params("id", item!!.object_id!!)
                                        .params("type", item.type)
                                        .params("img", item.img)
                                        .execute(object : JsonCallBack<BaseBean>(this@MyCollectionsAty) {
                                            override fun onSuccess(response: Response<BaseBean>?) {
                                                val readFollowBean = response?.body()
                                                if (readFollowBean!=null && readFollowBean.code == 1) {
                                                    MyUtils.toast("取消成功")
                                                    disPatchData()
                                                } else {
                                                    MyUtils.toast(readFollowBean?.msg)
                                                }
                                                dialog.dismiss()
                                            }
                                        })
                                }
                            })
                            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                }
                            })
                            .show()
                        // Reports the long press as not consumed.
                        return false
                    }
                })
            }
        }

        listView.adapter = adapter
        // Vertical, non-reversed list; the first load starts immediately after.
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        disPatchData()
    }

    // Reloads the list; on a null body or code other than 1 it returns early, leaving the old rows
    // and their check states as they were.
    fun disPatchData() {
        OkGo.post<CollocationBean>(Urls.baseUrl + Urls.COLLOCTION)
            .execute(object : JsonCallBack<CollocationBean>(this@MyCollectionsAty) {
                override fun onSuccess(response: Response<CollocationBean>?) {
                    val baseBean = response?.body()
                    if (baseBean==null||baseBean.code != 1) {
                        return
                    }
                    datas.clear()
                    datas.addAll(baseBean.data)
                    // drop check states left over from a longer previous list
                    checkedHash.clear()
                    // One false entry per row, so every position the adapter binds finds a key.
                    for (i in 0..baseBean.data.size - 1) {
                        checkedHash.put(i, false)
                    }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun initListener() {
        btEdit.setOnClickListener {
            // Flips edit mode, shows or hides the bulk delete button, and rebinds every row so the
            // checkboxes appear or disappear.
            isEdit = !isEdit
            if (isEdit) {
                btDelet.visibility = View.VISIBLE
            } else {
                btDelet.visibility = View.GONE
            }
            adapter.notifyDataSetChanged()
        }

        btExit.setOnClickListener {
            finish()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@MyCollectionsAty, OptionDetailAty::class.java)
            // position indexes datas directly, matching the adapter's row order.
            intent.putExtra("id", datas.get(position).object_id)
            intent.putExtra("type", datas.get(position).type)
            intent.putExtra("cat_name", datas.get(position).cat_name)
            startActivity(intent)
        }

        // Builds a comma-separated list of the checked rows' id values (not object_id); with rows
        // 0 and 2 checked and ids 5 and 9, ids becomes "5,9". If nothing is checked, the request
        // still goes out with an empty ids string.
        btDelet.setOnClickListener {
            var ids: String = ""
            // Keys run 0..size-1 because checkedHash is rebuilt together with datas, so key i
            // lines up with datas[i].
            for (i in 0..(checkedHash.size - 1)) {
                if (checkedHash.get(i)!!) {
                    if (ids.isEmpty()) {
                        ids = datas.get(i).id.toString()
                    } else {
                        ids += "," + datas.get(i).id.toString()
                    }
                }
            }
            OkGo.post<BaseBean>(Urls.baseUrl + Urls.groupDelet)
                .params("ids", ids)
                .execute(object :JsonCallBack<BaseBean>(this@MyCollectionsAty){
                    override fun onSuccess(response: Response<BaseBean>?) {
                        val baseBean = response?.body()
                        // A missing body is raised as an exception inside the callback rather than
                        // shown as a message.
                        if (baseBean == null) {
                            throw NullPointerException()
                        }else{
                            if (baseBean.code == 1) {
                                MyUtils.toast("删除成功")
                                // A successful delete reloads the list, which also clears every
                                // checked state.
                                disPatchData()
                            }else{
                                MyUtils.toast(baseBean.msg)
                            }
                        }

                    }
                })
        }
    }

    // Row position to checked flag; it is rebuilt from scratch on every successful reload.
    private val checkedHash = HashMap<Int, Boolean>()

    // Edit mode flag, off at start; it controls checkbox visibility in convert and btDelet
    // visibility in initListener.
    var isEdit = false

}
