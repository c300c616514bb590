/*
 * Shows one of two QR images full screen, picked by the type extra. A tap closes the screen, and a
 * long press offers to save the image through DownImgDialog, which gets the same type.
 */
package hlhj.fhp.supreme.activitys

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.gyf.barlibrary.ImmersionBar

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.customview.DownImgDialog

class EwmAty : BaseAty(), View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean {
        /**
         * 长按弹出保存二维码对话框
         */
        DownImgDialog(this , intent.getIntExtra("type" ,-1)).show()
        // Returning true marks the long press as consumed.
        return true
    }

    override fun getContentId(): Int {
        return R.layout.aty_ewm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .fullScreen(true) //有导航栏的情况下,activity全屏显示,也就是activity最下面被导航栏覆盖,不写默认非全屏
            .statusBarDarkFont(false) //状态栏字体不使用深色，保持亮色
            .init()
        // Types other than 0 and 1 leave the layout's own image in place.
        when(intent.getIntExtra("type" ,-1)){
            0 -> findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.kefu_weixin)
            1 -> findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.ic_qr)
        }
        findViewById<ImageView>(R.id.img).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.img).setOnLongClickListener(this)
    }
}
