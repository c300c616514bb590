/*
 * Lists the user's bank accounts and lets one be picked as the receiving account for the calling
 * screen. Accounts load from the BANK endpoint into datas, which the adapter renders by reference,
 * so every reload clears and refills that list and then notifies the adapter. Tapping a row
 * returns its id and a display name through setResult and closes the screen. The add button opens
 * AddBankAty.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.BankListBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack

import kotlinx.android.synthetic.main.activity_bank_aty.*

/**
 *选择收款帐号
 */

class BankAty : BaseAty() {


    override fun getContentId(): Int {
        return R.layout.activity_bank_aty
    }

    // adp wraps datas directly, so any change to datas must be followed by notifyDataSetChanged to
    // reach the screen.
    private lateinit var adp: BaseQuickAdapter<BankListBean.DataBean, BaseViewHolder>
    private val datas = ArrayList<BankListBean.DataBean>()

    override fun initView() {
        adp = object : BaseQuickAdapter<BankListBean.DataBean, BaseViewHolder>(R.layout.bank_item, datas) {
            override fun convert(helper: BaseViewHolder?, item: BankListBean.DataBean?) {
                val loBack: RelativeLayout? = helper?.getView(R.id.loBack)
                helper?.setText(R.id.tvCardType, item?.bank_name)
                // Shows only the last four characters of id_card; for example, "6222020200112233"
                // becomes "2233".
                helper?.setText(R.id.tvCardNum, item?.id_card?.substring(item.id_card.length - 4, item.id_card.length))
                // The icon and background come from the first matching rule: a name containing 农,
                // then exactly 中国银行, then containing 建, then containing 工. Any other name gets
                // the layout's plain look back, since the row may be a recycled one.
                if (item!!.bank_name!!.contains("农")) {
                    helper?.setImageResource(R.id.imgType, R.mipmap.ic_tuiguang_nh)
                    loBack?.setBackgroundResource(R.mipmap.tuiguang_nhbj)
                } else if (item.bank_name!!.equals("中国银行")) {
                    helper?.setImageResource(R.id.imgType, R.mipmap.ic_tuiguang_zh)
                    loBack?.setBackgroundResource(R.mipmap.tuiguang_zhbj)
                } else if (item.bank_name!!.contains("建")) {
                    helper?.setImageResource(R.id.imgType, R.mipmap.ic_tuiguang_jh)
                    loBack?.setBackgroundResource(R.mipmap.tuiguang_jhbj)
                } else if (item.bank_name!!.contains("工")) {
                    helper?.setImageResource(R.id.imgType, R.mipmap.ic_tuiguang_gh)
                    loBack?.setBackgroundResource(R.mipmap.tuiguang_ghbj)
                } else {
                    helper?.getView<ImageView>(R.id.imgType)?.setImageDrawable(null)
                    loBack?.setBackgroundResource(R.color.colorPrimary)
                }
            }
        }
        listView.adapter = adp
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // A response without code 1 leaves the current list as it was.
        OkGo.post<BankListBean>(Urls.baseUrl + Urls.BANK)
                .execute(object : JsonCallBack<BankListBean>(this) {
                    override fun onSuccess(response: Response<BankListBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            datas.clear()
                            datas.addAll(body.data)
                            adp.notifyDataSetChanged()
                        }

                    }

                })

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so an account added in AddBankAty appears after returning to
        // this screen.
        OkGo.post<BankListBean>(Urls.baseUrl + Urls.BANK)
                .execute(object : JsonCallBack<BankListBean>(this) {
                    override fun onSuccess(response: Response<BankListBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            datas.clear()
                            datas.addAll(body.data)
                            adp.notifyDataSetChanged()
                        }

                    }

                })
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        btAdd.setOnClickListener {
            startActivity(Intent(this, AddBankAty::class.java))
        }

        // The result carries id and name as strings. name is bank_name followed by the last four
        // card characters in parentheses, for example 中国银行(2233).
        adp.setOnItemClickListener { adapter, view, position ->
            val data = Intent()
            data.putExtra("id",datas[position].id.toString())
            data.putExtra("name",datas[position].bank_name.toString()+
                    "(${datas[position].id_card?.substring(datas[position].id_card.length - 4, datas[position].id_card.length)})")
            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }
}
