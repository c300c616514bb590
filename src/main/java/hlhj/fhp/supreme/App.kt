/*
 * Stores the Application in the static context once onCreate runs; reading context before then
 * throws UninitializedPropertyAccessException.
 */
package hlhj.fhp.supreme

import android.app.Application
import android.content.Context

/**
 * 应用入口：保存全局 Context，供 MyUtils.toast 等不带 Context 的工具使用
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
