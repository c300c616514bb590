/*
 * A plain Dialog that adds nothing, since onCreate only calls the base class.
 */
package hlhj.fhp.supreme.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle

class DeletDialog(private val c:Context) : Dialog(c)  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
