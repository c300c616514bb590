package hlhj.fhp.supreme.utils

import android.graphics.Bitmap

object BitmapCut {
    // Crops from the top-left corner: 600x300 for wide images, 300x600 otherwise
    fun cutBitmap(bm: Bitmap?): Bitmap? {
        return bm?.let {
            if (bm.width / bm.height > 1) {
                Bitmap.createBitmap(bm, 0, 0, 600, 300)
            } else {
                Bitmap.createBitmap(bm, 0, 0, 300, 600)
            }
        }
    }

}
