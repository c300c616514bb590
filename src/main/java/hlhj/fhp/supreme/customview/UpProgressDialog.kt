/*
 * Shows a dialog with a percentage label and a progress bar that setProgress updates.
 */
package hlhj.fhp.supreme.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.utils.MyUtils
import kotlinx.android.synthetic.main.updialog.*

/**
 * 进度显示弹窗
 */
class UpProgressDialog(context: Context):Dialog(context,R.style.CustomDialog){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.updialog)
    }

    // i is a fraction, and the bar is truncated by toInt, so 0.375 sets it to 37. The views exist
    // only after onCreate has run setContentView.
    fun setProgress(i: Double){
        tvPg.text="${MyUtils.formatDouble(i*100,2)}%"
        pg.progress=(i*100).toInt()
    }

}
