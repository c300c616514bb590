/*
 * Top-level toast shortcuts for a context, a fragment's context, or any caller, all forwarding to
 * ToastUtils; the caller argument is ignored.
 */
package hlhj.fhp.supreme

import android.content.Context
import android.support.v4.app.Fragment
import fhp.hlhj.giantfold.utils.ToastUtils

/**
 * 页面和碎片里直接调用的吐司
 */
fun toast(context: Context?, msg: String?) = ToastUtils.toast(context, msg)

fun toast(fragment: Fragment, msg: String?) = ToastUtils.toast(fragment.context, msg)

fun toast(caller: Any, context: Context?, msg: String?) = ToastUtils.toast(context, msg)
