/*
 * Shows the detail screen for one item named by the "id" extra. initView picks a text, video or
 * audio fragment from the "type" extra and puts it in the R.id.rp container. onResume posts the id
 * to fetch the details, keeps the like and favourite flags and the title, description and image in
 * fields, and sets the counts and icons. The click handlers post like and follow requests, flip
 * those flags on success and pass the stored fields on to the comment screen. Until the detail
 * response arrives, follow and comment clicks send the fields' starting values.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View

import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.OkGo

import fhp.hlhj.giantfold.utils.LogUtil

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.DashangDialog
import hlhj.fhp.supreme.fragment.OptionDetailAudioFgm
import hlhj.fhp.supreme.fragment.OptionDetailTextFgm
import hlhj.fhp.supreme.fragment.OptionDetailVideoFgm
import hlhj.fhp.supreme.javabean.BaseBean
import hlhj.fhp.supreme.javabean.OptionDetailBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.activity_option_detail_aty.*

class OptionDetailAty : BaseAty(), SpringView.OnFreshListener {
    override fun onLoadmore() {

    }

    override fun onRefresh() {

    }

    // Only the fragment that matches "type" is ever assigned, so reading either of the other two
    // throws UninitializedPropertyAccessException.
    private lateinit var textFgm: Fragment
    private lateinit var videoFgm: Fragment
    private lateinit var audioFgm: Fragment
    // Both flags hold the server's 0 or 1, and each one picks the icon and the direction of the
    // next toggle.
    var isFollow = 0
    var isLike = 0
    var tittle = ""
    private var des = ""
    // Replaced by the "cat_name" extra on a successful load and sent with the follow request.
    var cat_name = "  "
    var img = ""
    override fun getContentId(): Int {
        return R.layout.activity_option_detail_aty
    }

    override fun initView() {
        initSp()
        LogUtil.logi(intent.getIntExtra("id", 0).toString())
        // Type 1 is text, 2 is video and 3 is audio. Any other value adds no fragment and leaves
        // the container empty, and a missing "id" extra reaches the fragment as 0.
        when (intent.getIntExtra("type", 0)) {
            1 -> {
                textFgm = OptionDetailTextFgm.newInstence(intent.getIntExtra("id", 0))
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.rp, textFgm)
                transaction.show(textFgm)
                transaction.commit()
            }
            2 -> {
                videoFgm = OptionDetailVideoFgm.newInstence(intent.getIntExtra("id", 0))
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.rp, videoFgm)
                transaction.show(videoFgm)
                transaction.commit()
            }
            3 -> {
                audioFgm = OptionDetailAudioFgm.newInstence(intent.getIntExtra("id", 0))
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.rp, audioFgm)
                transaction.show(audioFgm)
                transaction.commit()

            }

        }
    }

    private fun initSp() {
    }

     // This runs on every resume, so coming back from the comment screen fetches the counts and
     // icons again.
     override fun onResume() {
        super.onResume()
        OkGo.post<OptionDetailBean>(Urls.baseUrl + Urls.OPTIN_DETAIL)
                .params("id", intent.getIntExtra("id", 0).toString())
                .execute(object : JsonCallBack<OptionDetailBean>(this@OptionDetailAty) {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<OptionDetailBean>?) {
                        val bean = response?.body()

                        if (bean != null && bean.code == 1) {
                            isLike = bean.data.is_agree
                            isFollow = bean.data.is_favorite
                            tittle = bean.data.title
                            des = bean.data.desc
                            cat_name = intent.getStringExtra("cat_name")
                            img = bean.data.img
                            btLike.text = bean.data.agree.toString()
                            btComment.text = bean.data.comment.toString()
                            // A flag value other than 0 or 1 leaves the icon as the layout set it.
                            when (isLike) {
                                0 -> btLike.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_zan), null, null)

                                1 -> btLike.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_zan_choose), null, null)
                            }
                            when (isFollow) {
                                0 -> btFollow.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_shoucang), null, null)

                                1 -> btFollow.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_shoucang_choose), null, null)
                            }

                        } else {
                            // A body with a code other than 1 shows its server message as a toast.
                            MyUtils.toast(bean?.msg)
                        }

                    }

                })


    }

    override fun initListener() {
        btGift.setOnClickListener {
            val dashangDialog = DashangDialog(this@OptionDetailAty, 1, intent.getIntExtra("id", 0))
            dashangDialog.show()
        }
        btExit.setOnClickListener { finish() }
        // The same LIKE endpoint is posted for both like and unlike. Only code 1 changes the
        // screen, and other codes give no feedback.
        btLike.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.LIKE)
                        .params("id", intent.getIntExtra("id", 0).toString())
                        .params("type", 1)
                        .execute(object : JsonCallBack<BaseBean>(this@OptionDetailAty) {
                            override fun onSuccess(response: com.lzy.okgo.model.Response<BaseBean>?) {
                                val bean = response?.body()

                                if (bean != null && bean.code == 1) {

                                    when (isLike) {
                                        0 -> {
                                            isLike = 1
                                            btLike.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_zan_choose), null, null)
                                            // The new count comes from the button's own text, so
                                            // it depends on onResume having written an integer
                                            // there; for example "12" becomes "13", and after an
                                            // unlike it becomes "12" again.
                                            btLike.text = (btLike.text.toString().toInt() + 1).toString()
                                        }

                                        1 -> {
                                            isLike = 0
                                            btLike.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_zan), null, null)
                                            btLike.text = (btLike.text.toString().toInt() - 1).toString()
                                        }


                                    }

                                }

                            }


                        })

            }

        })
        btFollow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The title, category name and image sent here are the ones stored by the last
                // detail load.
                OkGo.post<BaseBean>(Urls.baseUrl + Urls.FOLLOW)
                        .params("title",tittle)
                        .params("cat_name", cat_name)
                        .params("id", intent.getIntExtra("id", 0).toString())
                        .params("type", 1)
                        .params("img",img)
                        .execute(object : JsonCallBack<BaseBean>(this@OptionDetailAty) {
                            override fun onSuccess(response: com.lzy.okgo.model.Response<BaseBean>?) {
                                val bean = response?.body()
                                if (bean != null && bean.code == 1) {

                                    // The toast and icon follow the local flag, not a value sent
                                    // back by the server, so the screen stays right only while the
                                    // flag matches the server's state.
                                    when (isFollow) {
                                        0 -> {
                                            isFollow = 1
                                            MyUtils.toast("收藏成功")
                                            btFollow.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_shoucang_choose), null, null)
                                        }

                                        1 -> {
                                            isFollow = 0
                                            MyUtils.toast("取消收藏成功")

                                            btFollow.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.mipmap.ic_shoucang), null, null)
                                        }

                                    }

                                }

                            }


                        })

            }

        })
        // R.id.rgVideo is checked whatever the "type" extra is.
        radioGroup.check(R.id.rgVideo)
        btComment.setOnClickListener {
            // The comment screen gets the id as a string under "oid", type 1, and the title,
            // description and image stored by the last load.
            val i = Intent(this@OptionDetailAty, OptionCommentAty::class.java)
            i.putExtra("oid", intent.getIntExtra("id", 0).toString())
            i.putExtra("type", 1)
            i.putExtra("tittle",tittle)
            i.putExtra("des",des)
            i.putExtra("img",img)
            startActivity(i)

        }
    }
}
