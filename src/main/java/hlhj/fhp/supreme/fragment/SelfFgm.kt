/*
 * Builds the user's profile page. It fetches the account from the server, fills the name, avatar,
 * identity label and VIP badge, and wires each entry on the page to the screen it opens. When the
 * view is created, the fragment registers with EventBus, starts the user request and sets the
 * click listeners. The event handlers later show or hide the red dot, or fetch the user again, so
 * they need the inflated view. The only shared state is rootView, which the network callbacks and
 * the event handlers both reach into.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import de.hdodenhof.circleimageview.CircleImageView

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.CartAty
import hlhj.fhp.supreme.activitys.CoverListAty
import hlhj.fhp.supreme.activitys.HelpCenterAty
import hlhj.fhp.supreme.activitys.JoinExtensionAty
import hlhj.fhp.supreme.activitys.LearnCardAty
import hlhj.fhp.supreme.activitys.LocationAty
import hlhj.fhp.supreme.activitys.MyCollectionsAty
import hlhj.fhp.supreme.activitys.MyExtension
import hlhj.fhp.supreme.activitys.MyJiePanAty
import hlhj.fhp.supreme.activitys.MyVipAty
import hlhj.fhp.supreme.activitys.OrderAty
import hlhj.fhp.supreme.activitys.PointMallAty
import hlhj.fhp.supreme.activitys.SelfGainAty
import hlhj.fhp.supreme.activitys.SelfInfoAty
import hlhj.fhp.supreme.activitys.SettingsAty
import hlhj.fhp.supreme.activitys.SignAty
import hlhj.fhp.supreme.activitys.SpendHistoryAty
import hlhj.fhp.supreme.activitys.SystemMessageAty
import hlhj.fhp.supreme.activitys.AskAty
import hlhj.fhp.supreme.javabean.IsTeacherBean
import hlhj.fhp.supreme.javabean.PreEvent
import hlhj.fhp.supreme.javabean.RefreshEvent
import hlhj.fhp.supreme.javabean.RefreshFgmEvent
import hlhj.fhp.supreme.javabean.UserInfoBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import hlhj.fhp.supreme.utils.SPHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One fragment instance owns one inflated layout. Every view lookup goes through rootView, not
 * through the fragment's own view.
 */
class SelfFgm : Fragment() {
    /**
     * This is assigned in onCreateView before EventBus registration. So when any event handler
     * runs, it already has a view to post to.
     */
    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.self_fgm, null)
        // Registration here is paired with unregistering in onDestroy, so events can reach this
        // fragment for its whole life, from view creation until destruction; a view made again
        // for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The request runs asynchronously, so its callback fills the views after this method
        // returns. That is why the listeners can be set in either order relative to it.
        getUser()
        initListener()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getUser() {
        OkGo.post<UserInfoBean>(Urls.baseUrl + Urls.userInfo).execute(object : JsonCallBack<UserInfoBean>(activity) {
            // The response body arrives as a UserInfoBean. A null response or body falls through
            // with no change to the screen.
            override fun onSuccess(response: Response<UserInfoBean>?) {
                var userBean = response?.body()
                // A fragment detached before the answer has no context to save or load with.
                if (userBean != null && context != null) {
                    // Only code 1 is handled. Any other code leaves the name, avatar and badges as
                    // they were, including values from an earlier successful load.
                    if (userBean.code == 1) {
                        // The user is stored through SPHelper before any view is touched, so other
                        // screens can read the same data even if a later step here fails.
                        SPHelper.saveUser(context, userBean.data)
                        rootView.findViewById<TextView>(R.id.userNick).text = userBean.data.name
                        // The account icon is shown while the avatar loads, and it stays if the
                        // load fails.
                        Glide.with(context).load(userBean.data.avatar).asBitmap().error(R.mipmap.ic_account).placeholder(R.mipmap.ic_account).into(rootView.findViewById<CircleImageView>(R.id.userIcon))

                        // A null user_type becomes an empty string, which matches no branch. The
                        // identity label is then cleared, and the cover and live entries keep
                        // whatever visibility they had.
                        val user_type = userBean.data.user_type ?: ""
                        var identity = ""
                        // Type "2" hides the cover and live entries. Type "3" shows them, so those
                        // two entries appear only for the teacher type.
                        when (user_type) {
                            "2" -> {
                                identity = "学员"
                                rootView.findViewById<RelativeLayout>(R.id.btCover).visibility = View.GONE
                                rootView.findViewById<RelativeLayout>(R.id.btLive).visibility = View.GONE
                            }
                            "3" -> {
                                identity = "老师"
                                rootView.findViewById<RelativeLayout>(R.id.btCover).visibility = View.VISIBLE
                                rootView.findViewById<RelativeLayout>(R.id.btLive).visibility = View.VISIBLE
                            }
                        }
                        rootView.findViewById<TextView>(R.id.userIdentity).text = identity

                        val endTime = userBean.data.end_time
                        // end_time is compared as a string first. "0" hides the badge at once. Any
                        // other text is parsed as seconds since the epoch.
                        when (endTime) {
                        // 0表示普通用户
                            "0" -> rootView.findViewById<ImageView>(R.id.userLevel).visibility = View.GONE
                            else -> if (userBean.data.end_time != null) {
                                //如果vip开启，就判断时间
                                if (userBean.data.end_time.toLong() < System.currentTimeMillis() / 1000) {
                                    rootView.findViewById<ImageView>(R.id.userLevel).visibility = View.GONE
                                } else {
                                    rootView.findViewById<ImageView>(R.id.userLevel).visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Each entry starts one activity through an explicit Intent from the fragment's context. The
     * ask entry is the exception: it checks with the server first.
     */
    private fun initListener() {
        //我的讲盘
        rootView.findViewById<RelativeLayout>(R.id.btLive).setOnClickListener {
            context.startActivity(Intent(context, MyJiePanAty::class.java))
        }
        //我的收益
        rootView.findViewById<RelativeLayout>(R.id.btGain).setOnClickListener {
            context.startActivity(Intent(context, SelfGainAty::class.java))
        }
        //我的推广
        rootView.findViewById<RelativeLayout>(R.id.btMyExtension).setOnClickListener {
            context.startActivity(Intent(context, JoinExtensionAty::class.java))
        }
        //用户信息
        rootView.findViewById<CircleImageView>(R.id.userIcon).setOnClickListener {
            context.startActivity(Intent(context, SelfInfoAty::class.java))
        }
        //加入推广
        rootView.findViewById<RelativeLayout>(R.id.btJoin).setOnClickListener {
            context.startActivity(Intent(context, MyExtension::class.java))
        }
        //每日签到
        rootView.findViewById<TextView>(R.id.btSign).setOnClickListener {
            context.startActivity(Intent(context, SignAty::class.java))
        }
        //我的收藏
        rootView.findViewById<RelativeLayout>(R.id.btMyCollection).setOnClickListener {
            context.startActivity(Intent(context, MyCollectionsAty::class.java))
        }
        //积分商城
        rootView.findViewById<RelativeLayout>(R.id.btPointMall).setOnClickListener {
            context.startActivity(Intent(context, PointMallAty::class.java))
        }
        //我的VIP
        rootView.findViewById<RelativeLayout>(R.id.btMyVip).setOnClickListener {
            context.startActivity(Intent(context, MyVipAty::class.java))
        }
        //学习卡激活
        rootView.findViewById<RelativeLayout>(R.id.btLearnCard).setOnClickListener {
            context.startActivity(Intent(context, LearnCardAty::class.java))
        }
        //帮助中心
        rootView.findViewById<RelativeLayout>(R.id.btHelpCenter).setOnClickListener {
            context.startActivity(Intent(context, HelpCenterAty::class.java))
        }
        //封面管理
        rootView.findViewById<RelativeLayout>(R.id.btCover).setOnClickListener {
            context.startActivity(Intent(context, CoverListAty::class.java))
        }
        //消费记录
        rootView.findViewById<RelativeLayout>(R.id.btSpendHis).setOnClickListener {
            context.startActivity(Intent(context, SpendHistoryAty::class.java))
        }
        //订单
        rootView.findViewById<TextView>(R.id.btOrder).setOnClickListener {
            context.startActivity(Intent(context, OrderAty::class.java))
        }
        //系统消息
        rootView.findViewById<ImageView>(R.id.btMessage).setOnClickListener {
            context.startActivity(Intent(context, SystemMessageAty::class.java))
        }
        //我的收获位置
        rootView.findViewById<TextView>(R.id.btLocation).setOnClickListener {
            context.startActivity(Intent(context, LocationAty::class.java))
        }
        //问答
        rootView.findViewById<RelativeLayout>(R.id.btAsk).setOnClickListener {
            // The server decides what happens on tap. With code 1, status 1, 2 or 3 only shows a
            // toast, and any other status does nothing. With code 0, the question screen opens.
            // Any other code is ignored.
            OkGo.post<IsTeacherBean>(Urls.baseUrl + Urls.ISTEACH).execute(object : JsonCallBack<IsTeacherBean>(activity) {
                override fun onSuccess(response: Response<IsTeacherBean>?) {
                    var teacherBean = response?.body()
                    if (teacherBean != null) {
                        if (teacherBean.code == 1) {
                            when (teacherBean.data.status) {
                                1 -> MyUtils.toast("审核中")
                                2 -> MyUtils.toast("已通过")
                                3 -> MyUtils.toast("审核被拒绝")
                            }
                        } else if (teacherBean.code == 0) {
                            // context is null-checked here because the answer can arrive after the
                            // fragment has been detached.
                            context?.startActivity(Intent(context, AskAty::class.java))
                        }
                    }
                }
            })
        }
        //设置
        rootView.findViewById<RelativeLayout>(R.id.btSetting).setOnClickListener {
            context.startActivity(Intent(context, SettingsAty::class.java))
        }
        //购物车
        rootView.findViewById<TextView>(R.id.btCart).setOnClickListener {
            context.startActivity(Intent(context, CartAty::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 显示红点
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handRefresh(refreshEvent: RefreshEvent) {
        rootView.post {
            rootView.findViewById<TextView>(R.id.redB).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handRefresh(preEvent: PreEvent) {
        rootView.post {
            rootView.findViewById<TextView>(R.id.redB).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun refreshFgm(refresh: RefreshFgmEvent) {
        // This repeats the full user load. It saves the user again and reapplies every label and
        // badge from the new response.
        getUser()
    }

}
