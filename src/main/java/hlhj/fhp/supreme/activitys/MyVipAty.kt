/*
 * Shows the user's membership status and lets them pick a purchase length of 1, 3, 6 or 12 months
 * or a custom count, then passes the chosen count and price to ChageVipAty. initView starts two
 * independent OkGo requests: one fills the avatar, nickname and status texts, and the other loads
 * the single-month price into singleMonth and the four price labels. The tile listeners and the
 * custom-count watcher all overwrite the shared num and money fields, so the input the user
 * touched last decides what btCommit sends. A RESULT_OK reply to request code CHARGE_VIP closes
 * this screen.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.activity_my_vip_aty.*

class MyVipAty : BaseAty() {

    // Defaults to twelve months, so a commit without any tile tap sends the 12-month choice; "0"
    // is reserved for an emptied custom field.
    private var num = "12"
    // Price text with a ￥ prefix, for example singleMonth "30" and num "3" give "￥90"; it stays
    // empty until the price request returns, and the price request then prices the current num.
    private var money = ""
    // Request code matched in onActivityResult to recognise the return from ChageVipAty.
    private val CHARGE_VIP = 1
    // Single-month price as the server sends it, kept as a string and parsed wherever a total is
    // computed; while it is empty (not loaded yet) the totals stay empty.
    private var singleMonth = ""
    override fun getContentId(): Int {
        return R.layout.activity_my_vip_aty
    }

    // Pans the window instead of resizing it when the keyboard opens for the custom field.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window
                .setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_ADJUST_PAN)
    }

    override fun initView() {
        // The views are filled only when the body is present and code is 1; otherwise the header
        // keeps its layout defaults.
        OkGo.post<UserInfoBean>(Urls.baseUrl + Urls.userInfo)
                .execute(object : JsonCallBack<UserInfoBean>(this) {
                    override fun onSuccess(response: Response<UserInfoBean>?) {
                        var bean = response?.body();
                        if (bean != null && bean.code == 1) {
                            Glide.with(this@MyVipAty).load(bean.data.avatar).into(userIcon)
                            userNick.text = bean.data.user_nickname;

                            // end_time is a timestamp string in seconds: "0" means membership was
                            // never opened, and any other value is compared with the current time
                            // divided by 1000, e.g. 1500000000 against now in seconds.
                            if (bean.data.end_time == "0") {
                                tvStatus.text = "您当前未开通读书会员"
                            } else if (bean.data.end_time.toLong() < System.currentTimeMillis() / 1000) {
//                                会员过期
                                tvStatus.text = "您的会员已过期"
                                vipTime.text = "过期时间为" + MyUtils.timeStampToStrYMD(bean.data.end_time.toLong())
                            } else {
//                                会员有效
                                tvStatus.text = "您已开通会员"
                                vipTime.text = "会员有效期:  " + MyUtils.timeStampToStrYMD(bean.data.end_time.toLong())
                            }
                        }

                    }
                })
        // Started right after the profile request without waiting for it; the two callbacks write
        // to different views and may finish in either order.
        getMonthPay();
    }

    private fun getMonthPay() {
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE)
                .params("type", "member")
                .execute(object : JsonCallBack<PhoneBean>(this) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        var bean = response?.body();

                        if (bean != null && bean.code == 1) {
                            singleMonth = bean.data.member;
                            // Prices the count chosen so far, the default 12 unless a tile or the
                            // custom field came first, e.g. member "25" gives "￥300".
                            money = "￥" + bean.data.member.toInt() * num.toLong();
                            tv1_2.text = "￥" + bean.data.member;
                            tv2_2.text = "￥" + bean.data.member.toInt() * 3;
                            tv3_2.text = "￥" + bean.data.member.toInt() * 6;
                            tv4_2.text = "￥" + bean.data.member.toInt() * 12;

                        }
                    }
                })
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }

        // Each tile listener sets num and money for its month count, gives its own tile the
        // highlighted background and white text, and resets the other three tiles to the border
        // style with dark and yellow text; the four blocks differ only in which tile is
        // highlighted.
        lo1.setOnClickListener {
            num = "1";
            money = singleMonth.toIntOrNull()?.let { "￥" + 1 * it } ?: "";
            lo1.setBackgroundResource(R.drawable.getcash_button);
            lo3.setBackgroundResource(R.drawable.vip_border);
            lo6.setBackgroundResource(R.drawable.vip_border);
            lo12.setBackgroundResource(R.drawable.vip_border);
            tv1_1.setTextColor(resources.getColor(R.color.white));
            tv1_2.setTextColor(resources.getColor(R.color.white))

            tv2_1.setTextColor(resources.getColor(R.color.text_333));
            tv2_2.setTextColor(resources.getColor(R.color.them_yellow))

            tv3_1.setTextColor(resources.getColor(R.color.text_333));
            tv3_2.setTextColor(resources.getColor(R.color.them_yellow))

            tv4_1.setTextColor(resources.getColor(R.color.text_333));
            tv4_2.setTextColor(resources.getColor(R.color.them_yellow))
        }

        lo3.setOnClickListener {
            num = "3";
            money = singleMonth.toIntOrNull()?.let { "￥" + 3 * it } ?: "";

            lo1.setBackgroundResource(R.drawable.vip_border);
            lo3.setBackgroundResource(R.drawable.getcash_button);
            lo6.setBackgroundResource(R.drawable.vip_border);
            lo12.setBackgroundResource(R.drawable.vip_border);

            tv2_1.setTextColor(resources.getColor(R.color.white));
            tv2_2.setTextColor(resources.getColor(R.color.white));

            tv1_1.setTextColor(resources.getColor(R.color.text_333));
            tv1_2.setTextColor(resources.getColor(R.color.them_yellow))
            tv3_1.setTextColor(resources.getColor(R.color.text_333));
            tv3_2.setTextColor(resources.getColor(R.color.them_yellow))

            tv4_1.setTextColor(resources.getColor(R.color.text_333));
            tv4_2.setTextColor(resources.getColor(R.color.them_yellow))
        }

        lo6.setOnClickListener {
            num = "6";
            money = singleMonth.toIntOrNull()?.let { "￥" + 6 * it } ?: "";

            lo1.setBackgroundResource(R.drawable.vip_border);
            lo6.setBackgroundResource(R.drawable.getcash_button);
            lo3.setBackgroundResource(R.drawable.vip_border);
            lo12.setBackgroundResource(R.drawable.vip_border);

            tv3_1.setTextColor(resources.getColor(R.color.white));
            tv3_2.setTextColor(resources.getColor(R.color.white));

            tv1_1.setTextColor(resources.getColor(R.color.text_333));
            tv1_2.setTextColor(resources.getColor(R.color.them_yellow))
            tv2_1.setTextColor(resources.getColor(R.color.text_333));
            tv2_2.setTextColor(resources.getColor(R.color.them_yellow))

            tv4_1.setTextColor(resources.getColor(R.color.text_333));
            tv4_2.setTextColor(resources.getColor(R.color.them_yellow))
        }

        lo12.setOnClickListener {
            num = "12";
            money = singleMonth.toIntOrNull()?.let { "￥" + 12 * it } ?: "";

            lo1.setBackgroundResource(R.drawable.vip_border);
            lo12.setBackgroundResource(R.drawable.getcash_button);
            lo3.setBackgroundResource(R.drawable.vip_border);
            lo6.setBackgroundResource(R.drawable.vip_border);

            tv4_1.setTextColor(resources.getColor(R.color.white));
            tv4_2.setTextColor(resources.getColor(R.color.white));

            tv1_1.setTextColor(resources.getColor(R.color.text_333));
            tv1_2.setTextColor(resources.getColor(R.color.them_yellow))

            tv2_1.setTextColor(resources.getColor(R.color.text_333));
            tv2_2.setTextColor(resources.getColor(R.color.them_yellow))
            tv3_1.setTextColor(resources.getColor(R.color.text_333));
            tv3_2.setTextColor(resources.getColor(R.color.them_yellow))
        }


        btCommit.setOnClickListener {
            // "0" is written only by the custom watcher when its field is emptied; tile taps never
            // produce it.
            if(num=="0"){
                MyUtils.toast("请选择月数");
            }else{
                var intent = Intent(this@MyVipAty, ChageVipAty::class.java)
                intent.putExtra("money", money)
                intent.putExtra("num", num)
                // The request code lets onActivityResult tie the reply back to this launch.
                startActivityForResult(intent, CHARGE_VIP)

            }
        }

        // Typing a count replaces the tile choice in num and money, but the tile highlight stays
        // as it was; the total is also shown in tv5_2.
        custom.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field, or a count too long for an Int, sets num to "0", which makes
                // btCommit stop with a prompt; tv5_2 keeps its last total.
                if (s.toString().toIntOrNull() == null) {
                    num = "0";
                    money = "￥0";
                } else {
                    // Priced once singleMonth is loaded, e.g. "2" with price "30" gives "￥60";
                    // before that money and tv5_2 stay empty.
                    num = s.toString();
                    money = singleMonth.toIntOrNull()?.let { "￥" + num.toLong() * it } ?: "";

                    tv5_2.text = money;
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The screen closes only when ChageVipAty returns RESULT_OK for CHARGE_VIP; any other
        // result leaves the selection in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHARGE_VIP) {
                finish();
            }
        }


    }

}
