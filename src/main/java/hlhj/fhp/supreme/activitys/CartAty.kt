/*
 * Shows the cart for either ordinary goods or points goods. The user can tick rows, change
 * quantities, delete ticked rows and send ticked rows to order confirmation. getData posts the
 * current type, appends the reply to cartDatas and fills two maps keyed by list index: chooseHash
 * holds each row's tick and chooseNumHash its count. The adapter binds every row from those maps,
 * the quantity buttons save a new count on the server before storing it locally, and each change
 * to ticks or counts ends in changePrice redrawing the total. Callers empty cartDatas before
 * calling getData, since it only appends, and a RESULT_OK from the confirmation screen closes the
 * cart.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.CartBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_cart_aty.*

import java.util.ArrayList
import java.util.HashMap

/**
 * Row i of cartDatas has its tick at chooseHash[i] and its count at chooseNumHash[i]; the loops
 * here walk 0 until chooseHash.size and index all three, so they have to stay the same length.
 */
class CartAty : BaseAty() {

    /**
     * Sent as the type parameter of the cart request and switched by the tabs; row prices and the
     * total read it, and a value other than these two leaves the row price unset while changePrice
     * shows points.
     */
    var type = "0"//0普通商品  1积分商品

    /**
     * Assigned in setAdp; getData and the item click listener both use it, so setAdp has to run
     * first.
     */
    private lateinit var cartAdp: BaseQuickAdapter<CartBean.DataBean, BaseViewHolder>

    //购物车列表数据
    val cartDatas: ArrayList<CartBean.DataBean> = ArrayList()

    //选择情况集合
    val chooseHash: HashMap<Int, Boolean> = hashMapOf()

    //数量选择情况集合(角标与选择情况集合一样)
    val chooseNumHash: HashMap<Int?, Int> = hashMapOf()

    //全选标识
    private var isAll: Boolean = false

    //管理状态标识
    private var isEdit: Boolean = false

    override fun getContentId(): Int {
        return R.layout.activity_cart_aty
    }

    /**
     * The adapter is built and attached before getData, which notifies it.
     */
    override fun initView() {

        setAdp()

        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerview.adapter = cartAdp

        getData()

    }

    private fun setAdp() {
        cartAdp = object : BaseQuickAdapter<CartBean.DataBean, BaseViewHolder>(R.layout.cart_item, cartDatas) {
            override fun convert(helper: BaseViewHolder?, item: CartBean.DataBean?) {
                // Loaded as a bitmap without Glide's transition animation.
                Glide.with(mContext).load(item?.img).asBitmap().dontAnimate().into(helper?.getView(R.id.itemImg))
                helper?.setText(R.id.itemName, item?.title)

                //判断是普通商品还是积分商品,显示不同的价钱
                when (type) {
                    "0" -> {
                        helper?.setText(R.id.itemPrice, "￥" + item?.money)
                    }
                    "1" -> {
                        helper?.setText(R.id.itemPrice, item?.score + "积分")
                    }
                }

                LogUtil.log("选择表" + chooseHash.toString() +
                        "数量表" + chooseNumHash.toString())

                //根据订单下标从选择情况集合中取出对应的选择情况
                val b: Boolean = chooseHash[helper?.adapterPosition]!!

                //根据选择情况显示不同的选择情况背景
                if (b) {
                    helper?.setImageResource(R.id.imgCheck, R.mipmap.ic_sure)
                } else {
                    helper?.setImageResource(R.id.imgCheck, R.mipmap.ic_sure_grey)
                }

                val btCut: TextView? = helper?.getView(R.id.btCut)
                val btAdd: TextView? = helper?.getView(R.id.btAdd)
                val tvNum: TextView? = helper?.getView(R.id.tvNum)

                // The count is shown from chooseNumHash rather than item.number, so a count saved
                // after a tap appears on the next rebind without reloading the cart.
                tvNum?.text = chooseNumHash[helper?.adapterPosition].toString()
                //减数量监听
                btCut?.setOnClickListener {
                    // Only counts above 1 are lowered, so this button never takes a row below 1: a
                    // shown 3 sends 2, a shown 1 does nothing.
                    if (tvNum?.text.toString().toInt() > 1) {
                        val position = helper?.adapterPosition
                        val number = chooseNumHash[position]!! - 1
                        // The request carries the absolute new count, not a change of one; the
                        // local map is untouched until the server answers.
                        OkGo.post<BaseBean>(Urls.baseUrl + Urls.EDIT_NUM)
                                .params("id", item?.id!!)
                                .params("number", number)
                                .execute(object : JsonCallBack<BaseBean>(this@CartAty) {
                                    override fun onSuccess(response: Response<BaseBean>?) {
                                        val bean: BaseBean? = response?.body()
                                        if (bean != null && bean.code == 1) {
                                            // The count stored when the server replies is the one
                                            // sent, for the row tapped, so it stays the server's
                                            // quantity however often the row was tapped or rebound
                                            // meanwhile.
                                            chooseNumHash.put(position, number)
                                            // Rebinding all rows makes tvNum show the stored
                                            // count, and changePrice updates the total if this row
                                            // is ticked.
                                            notifyDataSetChanged()
                                            changePrice()
                                        } else {
                                            // On a failed reply the shown count stays as it was
                                            // and the server's message is toasted.
                                            MyUtils.toast(bean?.msg)
                                        }
                                    }
                                })
                    }
                }

                //加数量监听
                btAdd?.setOnClickListener {
                    val position = helper?.adapterPosition
                    // No upper limit is checked here: a stored 2 sends 3, and the map only takes 3
                    // once the server returns code 1.
                    val number = chooseNumHash[position]!! + 1
                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.EDIT_NUM)
                            .params("id", item?.id!!)
                            .params("number", number)
                            .execute(object : JsonCallBack<BaseBean>(this@CartAty) {
                                override fun onSuccess(response: Response<BaseBean>?) {
                                    val bean: BaseBean? = response?.body()
                                    if (bean != null && bean.code == 1) {
                                        chooseNumHash.put(position, number)
                                        notifyDataSetChanged()
                                        changePrice()
                                    } else {
                                        MyUtils.toast(bean?.msg)
                                    }
                                }
                            })

                }
            }
        }
    }

    override fun initListener() {

        btExit.setOnClickListener { finish() }

        btCommit.setOnClickListener {
            val selectDatas = ArrayList<CartBean.DataBean>()
            //设置商品数量
            for (index in 0..chooseHash.size - 1) {
                val b: Boolean = chooseHash[index]!!
                if (b) {
                    val dataBean: CartBean.DataBean = cartDatas[index]
                    dataBean.number = chooseNumHash[index]!!
                    selectDatas.add(dataBean)
                }
            }
            if (selectDatas.size >= 1) {
                val intent = Intent(this, ConfirmOrderAty::class.java)
                intent.putExtra("datas", selectDatas)
                intent.putExtra("et", "2")
                // The total goes over as the shown text, with its ￥ sign or 积分 suffix, not as a
                // number.
                intent.putExtra("totalMoney", tvTotalPrice.text.toString())
                intent.putExtra("type", type)
                // GOCONFIRM marks this request so onActivityResult can close the cart once the
                // order screen returns RESULT_OK.
                startActivityForResult(intent, GOCONFIRM)
            } else MyUtils.toast("请选择商品")
        }
        btExit.setOnClickListener { finish() }

        //管理按钮监听
        btManner.setOnClickListener {
            // Toggles only isEdit and the visibility of loEdit; the rows are not rebound.
            if (!isEdit) {
                isEdit = true
                loEdit.visibility = View.VISIBLE
            } else {
                isEdit = false
                loEdit.visibility = View.GONE
            }
        }

        //全选按钮监听
        tvEdit.setOnClickListener {
            if (!isAll) {
                isAll = true
                val checkIcon = resources.getDrawable(R.mipmap.ic_sure)
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set from its minimum size first.
                checkIcon.setBounds(0, 0, checkIcon.minimumWidth, checkIcon.minimumWidth)
                tvEdit.setCompoundDrawables(checkIcon, null, null, null)
                // Every row index is set, then the list is rebound and the total recomputed; with
                // an empty cart the range is empty and only the icon changes.
                for (i in 0..chooseHash.size - 1) {
                    chooseHash[i] = true
                    cartAdp.notifyDataSetChanged()
                    changePrice()
                }
            } else {
                isAll = false
                val checkIcon = resources.getDrawable(R.mipmap.ic_sure_grey)
                checkIcon.setBounds(0, 0, checkIcon.minimumWidth, checkIcon.minimumWidth)
                tvEdit.setCompoundDrawables(checkIcon, null, null, null)
                for (i in 0..chooseHash.size - 1) {
                    chooseHash[i] = false
                    cartAdp.notifyDataSetChanged()
                    changePrice()
                }
            }
        }

        //删除选择的商品监听
        btDelet.setOnClickListener {
            // Marks whether an id has been added yet, so the join puts a comma before every id but
            // the first: ticked rows with ids 5 and 9 give "5,9".
            var isFirst = true
            AlertDialog.Builder(this@CartAty)
                    .setTitle("确定删除？")
                    .setPositiveButton("确定", { _, _ ->
                        //拼接商品id
                        var str = ""
                        for (i in 0..chooseHash.size - 1)
                            if (chooseHash[i]!!) {
                                if (isFirst) {
                                    isFirst = false
                                    str += cartDatas[i].id
                                } else {
                                    str += "," + cartDatas[i].id
                                }
                            }
                        OkGo.post<BaseBean>(Urls.baseUrl + Urls.CART_DELET)
                                .params("ids", str)
                                .execute(object : JsonCallBack<BaseBean>(this@CartAty) {
                                    override fun onSuccess(response: Response<BaseBean>?) {
                                        val bean: BaseBean? = response?.body()
                                        if (bean != null && bean.code == 1) {
                                            MyUtils.toast(bean.msg)
                                            // Emptying the list before getData matters because
                                            // getData appends; the reload also resets every tick
                                            // to false and every count to the server's.
                                            cartDatas.clear()
                                            getData()
                                        }
                                    }
                                })
                    })
                    .setNegativeButton("取消", { dialog, _ -> dialog.dismiss() })
                    .show()
        }

        //商品添加选择情况监听
        cartAdp.setOnItemClickListener { _, _, position ->

            for (x in 0..chooseHash.size - 1) {
                if (x == position) {
                    val b: Boolean = chooseHash[x]!!
                    if (b) {
                        chooseHash[x] = false
                    } else {
                        chooseHash[x] = true
                    }
                }
            }

            changePrice()
            cartAdp.notifyDataSetChanged()
        }

        //普通商品和积分商品的选项卡监听
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Each tab empties the list, switches type and reloads; the total shows 0 because the
            // reload leaves nothing ticked.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        cartDatas.clear()
                        type = "0"
                        getData()
                        tvTotalPrice.text = "0"
                    }

                    1 -> {
                        cartDatas.clear()
                        type = "1"
                        getData()
                        tvTotalPrice.text = "0"
                    }
                }
            }

        })


    }

    /**
     * On code 1 the reply's rows are appended and each index gets an unticked entry and the
     * server's count; on any other reply the list and maps stay as the callers and the lines above
     * left them.
     */
    fun getData() {
        // The maps go with the list that the callers emptied, so until the reply nothing selects,
        // totals or commits items that are gone.
        chooseHash.clear()
        chooseNumHash.clear()
        // Rows drop from view at once, since the callers emptied cartDatas.
        cartAdp.notifyDataSetChanged()
        OkGo.post<CartBean>(Urls.baseUrl + Urls.CART)
                .params("type", type)
                .execute(object : JsonCallBack<CartBean>(this) {
                    override fun onSuccess(response: Response<CartBean>?) {
                        val bean: CartBean? = response?.body()
                        if (bean != null && bean.code == 1) {
                            chooseHash.clear()
                            chooseNumHash.clear()
                            if (bean.data != null) {
                                cartDatas.addAll(bean.data)
                                // Keys follow the reply's order: a reply of three items writes
                                // keys 0, 1 and 2, matching the rows just appended to an empty
                                // list.
                                bean.data.forEachIndexed { index, _ ->
                                    chooseHash.put(index, false)
                                    chooseNumHash.put(index, bean.data[index].number)
                                }
                            }

                            cartAdp.notifyDataSetChanged()
                        }
                    }
                })
    }

    //重置商品总价格
    fun changePrice() {
        // Both sums are built over the ticked rows and type only picks which one is shown; e.g.
        // ticked rows with money 12.5 × 2 and 3 × 1 give 28.0, shown as "￥28.0", while a score of
        // 100 × 3 shows "300积分".
        var totalPrice = 0.0
        var totalPoint = 0
        for (index in 0..chooseHash.size - 1) {
            if (chooseHash[index]!!) {
                totalPrice += cartDatas[index].money.toDouble() * chooseNumHash[index]!!
                totalPoint += cartDatas[index].score.toInt() * chooseNumHash[index]!!
            }

        }
        if (type == "0") {
            tvTotalPrice.text = "￥" + totalPrice
        } else {
            tvTotalPrice.text = totalPoint.toString() + "积分"
        }
    }

    interface OnPriceChangeListener {
        fun priceChanged()
    }

    private val GOCONFIRM = 1
    /**
     * Only a RESULT_OK for the GOCONFIRM request closes the cart; any other result leaves it as it
     * was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                GOCONFIRM -> finish()
            }
        }
    }
}
