/*
 * Lets the user choose between the direct option and the group-buy option, then forwards the
 * choice and its price to PayAty. On opening, it fetches the prompt text for the screen from the
 * PHONE endpoint, and all button listeners are set in initView.
 */
package hlhj.fhp.supreme.activitys

import android.app.Activity
import android.content.Intent
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.ToastUtils
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.Contents
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.PhoneBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import kotlinx.android.synthetic.main.activity_group_buy_aty.*

class GroupBuyAty: BaseAty() {





    override fun getContentId(): Int = R.layout.activity_group_buy_aty

    override fun initView() {
        // A code of 1 fills tvDesc with gorup_prompt; any other code shows the server's msg as a
        // toast.
        OkGo.post<PhoneBean>(Urls.baseUrl+Urls.PHONE)
                .params("type" ,"gorup_prompt")
                .execute(object :JsonCallBack<PhoneBean>(this@GroupBuyAty){
                    override fun onSuccess(response: Response<PhoneBean>?) {
                        val body = response!!.body()
                        if (body.code==1){
                            tvDesc.text=body.data.gorup_prompt
                        }else{
                            ToastUtils.toast(this@GroupBuyAty,body.msg)
                        }
                    }
                })

        // pp records the choice, 5 for btStright and 10 for btTuangou; the chosen button gets the
        // yellow border and the other goes back to grey.
        btStright.setOnClickListener{
            pp=5
            btStright.setBackgroundResource(R.drawable.yellow_border)
            btStright.setTextColor(resources.getColor(R.color.them_yellow))
            btTuangou.setBackgroundResource(R.drawable.grey_border)
            btTuangou.setTextColor(resources.getColor(R.color.text_333))

        }
        btTuangou.setOnClickListener{//我要拼团
            pp=10
            btTuangou.setBackgroundResource(R.drawable.yellow_border)
            btTuangou.setTextColor(resources.getColor(R.color.them_yellow))
            btStright.setBackgroundResource(R.drawable.grey_border)
            btStright.setTextColor(resources.getColor(R.color.text_333))

        }
        btCommit.setOnClickListener{

            LogUtil.log(Contents.FIVE+"---"+Contents.TEN)

            val intent = Intent(this@GroupBuyAty, PayAty::class.java)
            intent.putExtra("et", 5)
            intent.putExtra("pp", pp)
            // pp picks the price: 5 sends Contents.FIVE and 10 sends Contents.TEN, while "et" goes
            // as the Int 5 and "type" as the String "2".
            intent.putExtra("money",if (pp==5) Contents.FIVE else Contents.TEN )
            intent.putExtra("type", "2")
            startActivity(intent)
            finish()

        }

        btExit.setOnClickListener {
            finish()
        }


    }

    // Starts at 5, so committing without touching either button pays Contents.FIVE.
    private var pp=5
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==Activity.RESULT_OK){
            finish()
        }
    }




}
