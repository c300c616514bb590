/*
 * Shows one image full screen: Glide loads the "img" extra into a PhotoView that PhotoViewAttacher
 * makes zoomable, and the exit button closes the screen.
 */
package hlhj.fhp.supreme.activitys

import com.bumptech.glide.Glide
import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R
import kotlinx.android.synthetic.main.activity_image_preview_aty.*
import uk.co.senab.photoview.PhotoViewAttacher

class ImagePreviewAty : BaseAty() {
    override fun getContentId(): Int = R.layout.activity_image_preview_aty
    override fun initView() {
        super.initView()
        PhotoViewAttacher(photoView)
        Glide.with(this).load(intent.getStringExtra("img")).into(photoView)
        btExit.setOnClickListener {
            finish()
        }
    }


}
