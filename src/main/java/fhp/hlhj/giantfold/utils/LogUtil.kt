/*
 * Writes messages to the Android log: debug and info under one fixed tag, errors under any tag.
 */
package fhp.hlhj.giantfold.utils

import android.util.Log

/**
 * 日志工具
 */
object LogUtil {
    private const val TAG = "fhp"

    fun log(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    fun logi(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
