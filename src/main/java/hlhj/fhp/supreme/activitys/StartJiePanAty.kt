/*
 * Collects a title, a description and a category for a new post, passes them to ArticleEditAty as
 * the extras "cid", "tittle" and "des", and closes itself. The first press of btType fetches the
 * categories from the server into datas, and later presses show or hide the popup built from them.
 * Both chooser callbacks put the chosen name on btType and the id into cid, which the commit check
 * needs to be non-empty.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.ChooseJiePanDialog
import hlhj.fhp.supreme.customview.ChooseJiePanPop
import hlhj.fhp.supreme.javabean.JiePanCatBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.toast
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_start_jie_pan_aty.*

class StartJiePanAty : BaseAty(), ChooseJiePanDialog.OnSelectListener, ChooseJiePanPop.OnChooseListener {
    private var isOk = false
    private var mHeightPixels: Int = 0
    private var mWidthPixels: Int = 0
    private var popHight: Int = 0
    private var cid=""
    // Only a response with code 1 fills this list, so while it stays empty each press of btType
    // sends the request again.
    val datas = ArrayList<JiePanCatBean.DataBean>()
    // This is assigned in the same callback that fills datas. The toggle branch runs only when
    // datas is non-empty, so it always finds this initialised.
    private lateinit var chooseJiePanPop: ChooseJiePanPop

    override fun getContentId(): Int = R.layout.activity_start_jie_pan_aty

    override fun initView() {
    }


    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        // The checks run in the order title, description, category, and only the first missing
        // field is reported: an empty title with no category shows just the title message.
        btCommit.setOnClickListener {
            if (etTittle.text.isEmpty()){
                toast(this@StartJiePanAty,"标题不能为空")
                return@setOnClickListener
            }else if (etDes.text.isEmpty()){
                toast(this@StartJiePanAty,"简介不能为空")
                return@setOnClickListener
            }else if (cid.isEmpty()){
                toast(this@StartJiePanAty,"类型不能为空")
                return@setOnClickListener
            }

            val intent=Intent(this@StartJiePanAty, ArticleEditAty::class.java)
            intent.putExtra("cid",cid)
            intent.putExtra("tittle",etTittle.text.toString())
            intent.putExtra("des",etDes.text.toString())
            startActivity(intent)
            finish()
        }
        btType.setOnClickListener {
            // Categories are loaded on the first click, then the popup is toggled
            if (datas.size == 0) {
                OkGo.post<JiePanCatBean>(Urls.baseUrl + Urls.JIEPAN_CAT)
                        .execute(object : JsonCallBack<JiePanCatBean>(this@StartJiePanAty) {
                            override fun onSuccess(response: Response<JiePanCatBean>?) {
                                val bean: JiePanCatBean? = response?.body()
                                // Any other code or a null body leaves datas empty and shows no
                                // popup.
                                if (bean != null && bean.code == 1) {
                                    datas.addAll(bean.data)
                                    chooseJiePanPop = ChooseJiePanPop(this@StartJiePanAty, datas, this@StartJiePanAty)
                                    chooseJiePanPop.showAsDropDown(drop)
                                }
                            }
                        })

            } else {
                if (chooseJiePanPop.isShowing)
                    chooseJiePanPop.dismiss()
                else
                    chooseJiePanPop.showAsDropDown(drop)

            }
        }

    }

    // Both listener callbacks do the same thing, so a pick from the popup has the same effect on
    // cid and the button label as a pick from the dialog.
    override fun choose(name: String, id: String) {
        btType.text=name
        cid=id

    }

    override fun onSelect(str: String, id: String) {
        btType.text=str
        cid=id
    }

}
