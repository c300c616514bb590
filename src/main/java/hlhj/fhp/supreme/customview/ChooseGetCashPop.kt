/*
 * Shows a full-width popup with three buttons and passes the user's choice to listener. init makes
 * the popup focusable and not outside-touchable, sets its size and animation, and then calls
 * setPop to inflate the layout and wire the buttons.
 */
package hlhj.fhp.supreme.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import hlhj.fhp.supreme.R

class ChooseGetCashPop(private val context: Context, private val listener: OnChooseGetCashListener) : PopupWindow() {

    init {

        this.setFocusable(true);
        this.setOutsideTouchable(false);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        this.setAnimationStyle(R.style.getCash_pop_style)
        setPop()
    }

    private fun setPop() {
        val view = LayoutInflater.from(context).inflate(R.layout.choose_getcash_pop, null)
        this.setContentView(view)
        // Cancel only dismisses. The other two buttons call their listener method first and then
        // dismiss.
        view.findViewById<TextView>(R.id.btCancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.btAli).setOnClickListener {
            listener.onAli()
            dismiss()
        }
        view.findViewById<TextView>(R.id.btBank).setOnClickListener {
            listener.onBank()
            dismiss()
        }
    }

    interface OnChooseGetCashListener {
        fun onAli()
        fun onBank()
    }


}
