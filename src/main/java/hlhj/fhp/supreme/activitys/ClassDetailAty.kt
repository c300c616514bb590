/*
 * Shows one course lesson and sends the user either to payment or to playback. initView loads the
 * lesson by its id extra. If the user is already authorised, it forwards to ClassVedioAty and
 * closes; otherwise it fills the teacher and lesson views and records the ids and prices that the
 * listeners read later. The buy button opens PayAty for this lesson or for the whole level,
 * depending on the check box. A RESULT_OK from that request turns the buy button into a link to
 * the video. The previous and next buttons reopen this screen for the neighbouring lesson and
 * finish the current one.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import fhp.hlhj.giantfold.utils.LogUtil
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.ClassDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_class_detail_aty.*

class ClassDetailAty : BaseAty() {
    // Id of this lesson alone, sent as ids when the whole-level box is unchecked.
    private var idStr = ""
    // Comma-separated ids of this lesson followed by each sibling in level_brother. For example,
    // lesson 5 with siblings 6 and 7 gives "5,6,7". This list is sent when the box is checked.
    private var idStrs = ""
    // Request code for the PayAty launch, matched again in onActivityResult.
    private val PAY = 1
    private var lid = "1"
    // Ids of the neighbouring lessons. A value of 0 means there is no neighbour and hides the
    // matching button.
    private var nextId = 0
    private var preId = 0
    private var pMoney = ""
    private var nMoney=""
    // Price of the whole level, shown and sent when the check box is on; money holds the price of
    // this lesson alone.
    private var totalMoney = 0.0
    private var money = 0.0
    private var classId = 0

    override fun getContentId(): Int = R.layout.activity_class_detail_aty

    override fun initView() {
        classId = intent.getIntExtra("id", 0)
        OkGo.post<ClassDetailBean>(Urls.baseUrl.plus(Urls.CLASS_DETAIL))
                .params("id", intent.getIntExtra("id", 0))
                .execute(object : JsonCallBack<ClassDetailBean>(this) {
                    override fun onSuccess(response: Response<ClassDetailBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            // When is_auth is 1 no purchase is needed, so the detail views are
                            // never filled and the video screen opens at once.
                            if (body.data.is_auth == 1) {
                                val i = Intent(this@ClassDetailAty, ClassVedioAty::class.java)
                                // The id is handed on as text, the same form used by the video
                                // launch after payment.
                                i.putExtra("id", intent?.getIntExtra("id", 0).toString())
                                startActivity(i)
                                finish()

                            } else {
                                // The detail layout stays hidden until an unauthorised detail
                                // arrives.
                                lo.visibility = View.VISIBLE
                                userName.text = body.data.teacher_name
                                userInfo.text = body.data.teacher_des
                                Glide.with(this@ClassDetailAty).load(body.data.teacher_img).into(userIcon)
                                className.text = body.data.title
                                classContent.text = body.data.desc
                                tvPrice.text = "￥" + body.data.money
                                tv3.text = "购买全部" + body.data.level_name + "课程"

                                idStr = body.data.id.toString()
                                idStrs = body.data.id.toString()
                                preId = body.data.prev.id
                                nextId = body.data.next.id


                                // tvM is hidden if either neighbour is missing; the else branches
                                // show only the buttons again, never tvM.
                                if (preId == 0) {
                                    btPre.visibility = View.GONE
                                    tvM.visibility = View.GONE
                                } else {
                                    btPre.visibility = View.VISIBLE

                                }
                                if (nextId == 0) {
                                    btNext.visibility = View.GONE
                                    tvM.visibility = View.GONE
                                } else {
                                    btNext.visibility = View.VISIBLE
                                }


                                // Both prices are stored as doubles so the check box listener can
                                // format them to two decimals without another request.
                                totalMoney = body.data.level_price.toDouble()
                                money = body.data.money.toDouble()
                                // Appends each sibling's id after the lesson's own id; the log
                                // calls only echo each sibling's price.
                                for (j in 0..body.data.level_brother!!.size - 1) {
                                    LogUtil.log(body.data.level_brother[j].money.toDouble().toString() + "")
                                    LogUtil.log(body.data.level_brother[j].money.toString() + "")
                                    idStrs += "," + body.data.level_brother[j].id
                                }


                            }
                        }
                    }

                })
    }

    override fun initListener() {
        btExit.setOnClickListener { finish() }
        // Toggling the box changes only the displayed price. Before the detail response arrives,
        // both prices are still 0.0.
        btCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tvPrice.text = "￥" + MyUtils.formatDouble(totalMoney, 2)
            } else {
                tvPrice.text = "￥" + MyUtils.formatDouble(money, 2)
            }
        }
        btBuy.setOnClickListener {
            val intent = Intent(this@ClassDetailAty, PayAty::class.java)
            intent.putExtra("et", 2)
            intent.putExtra("type", "2")
            intent.putExtra("ids", if (btCheck.isChecked) idStrs else idStr)
            // When the box is checked, money is the level price formatted to two decimals; when
            // unchecked, it is the lesson's double turned to text.
            intent.putExtra("money", (if (btCheck.isChecked) MyUtils.formatDouble(totalMoney, 2) else money).toString())
            // Started for a result so that a successful payment can unlock playback in
            // onActivityResult.
            startActivityForResult(intent, PAY)
        }
        // Opens a fresh instance for the neighbouring id and closes this one, so Back does not
        // return to the current lesson.
        btPre.setOnClickListener {
            val intent = Intent(this@ClassDetailAty, ClassDetailAty::class.java)
            intent.putExtra("id", preId)
            intent.putExtra("lid", "")
            startActivity(intent)
            finish()
        }
        btNext.setOnClickListener {
            val intent = Intent(this@ClassDetailAty, ClassDetailAty::class.java)
            intent.putExtra("id", nextId)
            intent.putExtra("lid", "")
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with the PAY code changes anything; a cancelled payment leaves the buy
        // button unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PAY -> {
                    btBuy.text = "去观看"
                    // Replaces the earlier listener, so after payment the button opens the video
                    // for this screen's id extra instead of PayAty.
                    btBuy.setOnClickListener {
                        val i = Intent(this@ClassDetailAty, ClassVedioAty::class.java)
                        i.putExtra("id", intent?.getIntExtra("id", 0).toString())
                        startActivity(i)
                        finish()
                    }
                }
            }
        }
    }
}
