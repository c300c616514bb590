/*
 * Click handler that opens a DashangDialog over the adapter's activity, passing 3 and the sender
 * id taken from the message's from field.
 */
package hlhj.fhp.supreme.activitys

import android.view.View
import hlhj.fhp.supreme.customview.DashangDialog
import hlhj.fhp.supreme.javabean.CustomMessage

internal class DashangClickListener(private val outer: MessageAdapter, private val item: CustomMessage) : View.OnClickListener {
    /**
     * toInt() throws NumberFormatException if from is not a numeric string.
     */
    override fun onClick(p0: View?) {
        //点击打赏
        DashangDialog(outer.activity, 3, ((item.message.from).toInt())).show()

    }
}
