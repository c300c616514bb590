/*
 * Shows a month calendar marking the days the user has signed in, the user's score, and a sign
 * button. initView reads today's date, prepares the shared DPCManager and the DatePicker, then
 * requests the sign list and the user info. The sign list window runs from the first of this month
 * to sixty days from now. Each returned sign time becomes a date string in the manager's
 * decoration list and is drawn as a circle. Only the first returned entry decides whether the
 * button is disabled or sends a sign request, which on success reloads both the list and the
 * score.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.datapicker.DPCManager
import hlhj.fhp.supreme.customview.datapicker.DPDecor
import hlhj.fhp.supreme.customview.datapicker.DPMode
import hlhj.fhp.supreme.customview.datapicker.DatePicker
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.SignListBean
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_sign_aty.*

class SignAty : BaseAty(), DatePicker.OnClickSignIn {
    // Sign dates collected from the server across every getSignData call, since nothing here
    // clears this list between calls.
    val signDatas = ArrayList<String>()
    // Assigned in setSignList, which initView runs before getSignData, so the network callbacks
    // can use it.
    private lateinit var dpcManager: DPCManager
    // These string fields are assigned in initView, and reading any of them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var month: String
    private lateinit var year: String
    private lateinit var day: String
    private lateinit var enTime: String
    private lateinit var startTimeStamp: String
    // Called back by the DatePicker, registered in setSignList; it redraws the calendar with four
    // fixed February dates.
    override fun signIn() {
        dpcManager.clearnDATE_CACHE()
        // A local list that shadows the field, so the collected server dates stay untouched.
        val signDatas = ArrayList<String>()
        signDatas.add("2016-2-20")
        signDatas.add("2016-2-21")
        signDatas.add("2016-2-22")
        signDatas.add("2016-2-25")
        dpcManager.setDecorBG(signDatas)
        myDatepicker.setDate(2016, 2)
        myDatepicker.setLeftTitle("2月")
        myDatepicker.setRightTitle(true)
        myDatepicker.invalidate()
    }

    override fun getContentId(): Int {
        return R.layout.activity_sign_aty
    }

    override fun initView() {
        val currentTimeMillis = System.currentTimeMillis()
        val timeStampToYM = MyUtils.timeStampToYM(currentTimeMillis)
        // timeStampToYM gives a dash-separated string, so index 0 is the year and index 1 the
        // month, both kept as strings.
        year = timeStampToYM.split("-")[0]
        month = timeStampToYM.split("-")[1]
        day = MyUtils.timeStampToD(currentTimeMillis)
        // Start of the query window is midnight on the first day of the current month.
        startTimeStamp = MyUtils.dateToStamp("" + year + "-" + month + "-01 00:00:00")
        // The end of the window is now in seconds plus 2 × 30 × 24 × 3600 = 5,184,000 seconds,
        // which is sixty days ahead.
        enTime = (currentTimeMillis / 1000 + 2 * 30 * 24 * 3600).toString()
        // The calendar must be configured before getSignData, whose callback decorates it.
        setSignList()
        getSignData()
        getPonint()
    }

    // Fetches the user info and, on code 1, shows the score; other responses leave the label
    // unchanged.
    fun getPonint() {
        OkGo.post<UserInfoBean>(Urls.baseUrl + Urls.userInfo)
                .execute(object : JsonCallBack<UserInfoBean>(this) {
                    override fun onSuccess(response: Response<UserInfoBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            myPoint.text = "我的积分：${body.data.score}"
                        }
                    }
                })
    }

    /**获取数据*/
    fun getSignData() {
        // Posts the time window; on code 1 it refreshes the calendar marks and sets up the sign
        // button.
        OkGo.post<SignListBean>(Urls.baseUrl + Urls.SIGNList)
                .params("start_time", startTimeStamp)
                .params("end_time", enTime)
                .execute(object : JsonCallBack<SignListBean>(this) {
                    override fun onSuccess(response: Response<SignListBean>?) {
                        val body = response?.body()
                        if (body != null && body.code == 1) {
                            // An empty or null list goes to the else branch, which still enables
                            // signing.
                            if (body.data != null && body.data.size > 0) {
                                // Converts each create_time to a date string the decoration list
                                // can match against calendar cells.
                                for (i in 0..body.data.size - 1) {
                                    var timeStampToStrYMMD = MyUtils.timeStampToStrYMMD(body.data[i].create_time)
                                    signDatas.add(timeStampToStrYMMD)
                                }
                                // The date cache is cleared before new decoration dates are set,
                                // and invalidate then forces the circles to be redrawn.
                                dpcManager.clearnDATE_CACHE()
                                dpcManager.setDecorBG(signDatas)
                                myDatepicker.invalidate()
                                // Only the first entry is compared with today; if their day
                                // strings match, the user counts as signed in today.
                                if (MyUtils.timeStampToStrYMD(body.data[0].create_time) == MyUtils.timeStampToStrYMD(System.currentTimeMillis())) {
                                    btSign.text = "已签到"
                                    // Clicks are turned off so no further sign request can be sent
                                    // today.
                                    btSign.isClickable = false
                                } else {
                                    btSign.text = "签到"
                                    // Posts a sign request; on success both the list and the score
                                    // are fetched again, so the button and calendar update without
                                    // leaving the screen.
                                    btSign.setOnClickListener {
                                        OkGo.post<BaseBean>(Urls.baseUrl + Urls.SIGN)
                                                .execute(object : JsonCallBack<BaseBean>(this@SignAty) {
                                                    override fun onSuccess(response: Response<BaseBean>?) {
                                                        val body = response?.body()
                                                        if (body != null && body.code == 1) {
                                                            getSignData()
                                                            getPonint()
                                                        } else {
                                                            // A failed sign shows the server message; a null
                                                            // body passes null to the toast.
                                                            MyUtils.toast(body?.msg)
                                                        }
                                                    }
                                                })
                                    }
                                }

                            } else {

                                // With no sign records the button is always offered, using the
                                // same request logic as the branch above.
                                btSign.text = "签到"
                                btSign.setOnClickListener {
                                    OkGo.post<BaseBean>(Urls.baseUrl + Urls.SIGN)
                                            .execute(object : JsonCallBack<BaseBean>(this@SignAty) {
                                                override fun onSuccess(response: Response<BaseBean>?) {
                                                    val body = response?.body()
                                                    if (body != null && body.code == 1) {
                                                        getSignData()
                                                        getPonint()
                                                    } else {
                                                        MyUtils.toast(body?.msg)
                                                    }
                                                }
                                            })
                                }

                            }
                        }
                    }
                })
    }

    private fun setSignList() {
        dpcManager = DPCManager.getInstance()
        dpcManager.clearnDATE_CACHE()
        dpcManager.setDecorBG(ArrayList<String>())
        // Both year and month come from numeric strings, so toInt succeeds; a value like "03"
        // parses to 3.
        myDatepicker.setDate(year.toInt(), month.toInt())
        // Turns off selection, lunar, today, holiday and make-up day display and scrolling,
        // leaving only the sign circles as marks.
        myDatepicker.setMode(DPMode.NONE)
        myDatepicker.setFestivalDisplay(false) //显示农历节日
        myDatepicker.setTodayDisplay(false) //显示今天
        myDatepicker.setHolidayDisplay(false) //法定假日显示
        myDatepicker.setDeferredDisplay(false) //补休日补班的显示
        myDatepicker.setIsScroll(false)
        myDatepicker.setIsSelChangeColor(true, resources.getColor(R.color.font_white_one))
        // Every decorated date gets a filled circle centred in its cell, with a radius of a
        // quarter of the cell width; for an 80-pixel cell the radius is 20.
        myDatepicker.setDPDecor(object : DPDecor() {
            override fun drawDecorBG(canvas: Canvas, rect: Rect, paint: Paint) {
                paint.color = resources.getColor(R.color.reguler)
                canvas.drawCircle(rect.centerX().toFloat(), rect.centerY().toFloat(), rect.width() / 4.toFloat(), paint)
            }
        })
        // Left title joins the year, month and day strings with the Chinese date units.
        myDatepicker.setLeftTitle("" + year + "年" + month + "月" + day + "日")
        myDatepicker.setRightTitle(false)
        // Routes the picker's sign-in callback to signIn above.
        myDatepicker.setOnClickSignIn(this)
    }

    // Opens the points mall, or closes this screen with the exit button.
    override fun initListener() {
        btPointMall.setOnClickListener {
            startActivity(Intent(this, PointMallAty::class.java))
        }
        btExit.setOnClickListener { finish() }
    }


}
