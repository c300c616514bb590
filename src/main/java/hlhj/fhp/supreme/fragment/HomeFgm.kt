/*
 * Builds the home screen, fills three server-driven parts of it, and routes its buttons to other
 * activities. Each time the view is created, three independent requests fire: one for banner
 * images, one for a risk_trip text shown in a scrolling view, and one for a text list whose first
 * title fills a button. Each request updates the view only when the reply's code is 1. Button
 * listeners only start activities; the JiePan button first checks a static readiness flag on
 * MainActivity.
 */
package hlhj.fhp.supreme.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import ezy.ui.view.BannerView

import hlhj.fhp.supreme.MainActivity
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.activitys.AppointmentAty
import hlhj.fhp.supreme.activitys.ClassAty
import hlhj.fhp.supreme.activitys.JiePanAty
import hlhj.fhp.supreme.activitys.OptionAty
import hlhj.fhp.supreme.activitys.ReadAty
import hlhj.fhp.supreme.activitys.TecMaterialAty
import hlhj.fhp.supreme.adapters.HonePagerAdp
import hlhj.fhp.supreme.javabean.BannerBean
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.javabean.TextBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils

import kotlinx.android.synthetic.main.home_fgm.view.*

class HomeFgm : Fragment() {

    private lateinit var rootView: View
    private val pagerDatas = ArrayList<BannerBean.DataBean>()
    private lateinit var pagerAdp: HonePagerAdp

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.home_fgm, null)
        // initVIew wires the JiePan button and starts the network requests; initListener wires the
        // remaining navigation buttons. Both need rootView already inflated.
        initVIew()
        initListener()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initVIew() {
        rootView.btJiePan.setOnClickListener {
            // The flag is read at click time, so a tap made before it turns true shows a wait
            // message and starts nothing, and a later tap can succeed.
            if (MainActivity.isHxOk) {
                context!!.startActivity(Intent(context, JiePanAty::class.java))
            } else {
                MyUtils.toast("等待解盘登录中，请稍后再试")
            }
        }
        OkGo.post<BannerBean>(Urls.baseUrl + Urls.BANNER)
                .execute(object : JsonCallBack<BannerBean>(activity) {
                    override fun onSuccess(response: Response<BannerBean>?) {
                        val data = response?.body()
                        if (data?.code == 1) {
                            // The layout's view is cast to a banner typed on BannerBean.DataBean
                            // so the factory below receives items of that type.
                            val bView = rootView.bannerView as BannerView<BannerBean.DataBean>
                            bView.setViewFactory(object : BannerView.ViewFactory<BannerBean.DataBean> {
                                // Called by the banner for each item: it builds an ImageView
                                // stretched with FIT_XY to fill the slot and has Glide load the
                                // item's image into it as a bitmap.
                                override fun create(item: BannerBean.DataBean?, position: Int, container: ViewGroup?): ImageView {
                                    val imageView = ImageView(context)
                                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                                    val dataBean = item as BannerBean.DataBean
                                    Glide.with(context).load(dataBean.image).asBitmap().into(imageView)
                                    return imageView
                                }
                            })
                            // The factory is set before the data and start is called last, so the
                            // banner builds its pages with this factory and then begins cycling
                            // them.
                            bView.setDataList(data.data)
                            bView.start()
                        } else {
                            // With a null body, data?.msg is null and that null is passed to the
                            // toast.
                            MyUtils.toast(data?.msg)
                        }
                    }
                })
        OkGo.post<PhoneBean>(Urls.baseUrl + Urls.PHONE)
                .params("type", "risk_trip")
                .execute(object : JsonCallBack<PhoneBean>(activity) {
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val data = response?.body()
                        // This request and the next one have no failure branch: any other code
                        // leaves the view's content as it was, silently.
                        if (data?.code == 1) {
                            rootView.marView3.mContent = data.data.risk_trip
                        }
                    }
                })
        OkGo.post<TextBean>(Urls.baseUrl + Urls.TEXT)
                .params("cid", 24)
                .execute(object : JsonCallBack<TextBean>(activity) {
                    override fun onSuccess(response: Response<TextBean>?) {
                        val data = response?.body()
                        if (data?.code == 1) {
                            // Only the first entry's title is used, so a successful reply must
                            // carry at least one entry.
                            rootView.btText.mContent = data.data[0].post_title
                        }
                    }
                })
    }

    private fun initListener() {
        // Each navigation button starts its activity with no extras.
        rootView.loClass.setOnClickListener {
            context!!.startActivity(Intent(context, ClassAty::class.java))
        }
        rootView.btRead.setOnClickListener {
            context!!.startActivity(Intent(context, ReadAty::class.java))
        }
        rootView.btTecMaterial.setOnClickListener {
            context!!.startActivity(Intent(context, TecMaterialAty::class.java))
        }
        rootView.btOption.setOnClickListener {
            context!!.startActivity(Intent(context, OptionAty::class.java))
        }
        rootView.btAppointment.setOnClickListener {
            context!!.startActivity(Intent(context, AppointmentAty::class.java))
        }
    }
}
