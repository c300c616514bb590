package hlhj.fhp.supreme.utils

import android.graphics.Bitmap

object BitmapCut {
    // Crops from the top-left corner: 600x300 for wide images, 300x600 otherwise, at most the image's size
    fun cutBitmap(bm: Bitmap?): Bitmap? {
        return bm?.let {
            if (bm.width > bm.height) {
                Bitmap.createBitmap(bm, 0, 0, Math.min(600, bm.width), Math.min(300, bm.height))
            } else {
                Bitmap.createBitmap(bm, 0, 0, Math.min(300, bm.width), Math.min(600, bm.height))
            }
        }
    }

}
