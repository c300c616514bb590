/*
 * Base activity: onCreate sets the layout from getContentId, registers the activity in
 * MyUtils.AtyContainer and creates loadingDialog before calling initView, initData and
 * initListener in that order, so each hook can use the views and the dialog. onDestroy dismisses
 * the dialog and unregisters before the superclass teardown.
 */
package hlhj.fhp.supreme

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import hlhj.fhp.supreme.customview.LoadingDialog
import hlhj.fhp.supreme.utils.MyUtils

/**
 * 所有页面的基类：设置布局，准备加载框，依次调用 initView / initData / initListener
 */
abstract class BaseAty : AppCompatActivity() {
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentId())
        MyUtils.AtyContainer.getInstance().addActivity(this)
        loadingDialog = LoadingDialog(this)
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        MyUtils.AtyContainer.getInstance().removeActivity(this)
        super.onDestroy()
    }

    abstract fun getContentId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}
}
