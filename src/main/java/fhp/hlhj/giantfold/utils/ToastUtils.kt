/*
 * Shows a short toast, and silently does nothing when the context is null.
 */
package fhp.hlhj.giantfold.utils

import android.content.Context
import android.widget.Toast

/**
 * 带 Context 的吐司
 */
object ToastUtils {
    fun toast(context: Context?, msg: String?) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
