/*
 * Shows the loading layout in a dialog using the CustomDialog style, with no logic beyond
 * inflating that layout.
 */
package hlhj.fhp.supreme.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import hlhj.fhp.supreme.R

class LoadingDialog(context: Context) : Dialog(context, R.style.CustomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loadingdialog)

    }

}
