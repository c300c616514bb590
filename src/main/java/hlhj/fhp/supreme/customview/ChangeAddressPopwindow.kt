package hlhj.fhp.supreme.customview

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import hlhj.fhp.supreme.R
import hlhj.fhp.supreme.javabean.CityBean
import hlhj.fhp.supreme.network.Urls
import hlhj.fhp.supreme.utils.JsonCallBack
import hlhj.fhp.supreme.wheelview.OnWheelScrollListener
import hlhj.fhp.supreme.wheelview.adapter.ArrayWheelAdapter

/**
 * Bottom popup with three wheels, province / city / area, filled from Urls.CITY: provinces are the
 * children of parent_id 0, and each level is reloaded with the children of the item the wheel
 * above comes to rest on. "确定" reports the three names to the listener and closes the popup; a
 * level with nothing loaded (yet, or at all) is reported as "". "取消" only closes it.
 */
class ChangeAddressPopwindow(private val context: Context) : WPopupWindow(LinearLayout(context)) {
    private val levels = Array(3) { Level(WheelView(context, null)) }
    private var listener: OnAddressCListener? = null

    /** One wheel, its regions, and the parent ids they were asked for and loaded from. */
    private class Level(val wheel: WheelView) {
        var regions: List<CityBean.DataBean> = emptyList()
        var requestedParent: String? = null
        var shownParent: String? = null

        fun selected(): CityBean.DataBean? = regions.getOrNull(wheel.currentItem)
    }

    init {
        val root = contentView as LinearLayout
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        val bar = LinearLayout(context)
        bar.orientation = LinearLayout.HORIZONTAL
        val cancel = barButton("取消", ContextCompat.getColor(context, R.color.text_hint))
        val confirm = barButton("确定", ContextCompat.getColor(context, R.color.colorPrimary))
        bar.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bar.addView(View(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        bar.addView(confirm, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)))

        val wheels = LinearLayout(context)
        wheels.orientation = LinearLayout.HORIZONTAL
        for (level in levels) {
            wheels.addView(level.wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        root.addView(wheels, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)))

        // The level below reloads only when a wheel comes to rest, not for every item passed.
        for (i in 0 until levels.size - 1) {
            levels[i].wheel.addScrollingListener(object : OnWheelScrollListener {
                override fun onScrollingStarted(wheel: WheelView) {}
                override fun onScrollingFinished(wheel: WheelView) = loadBelow(i)
            })
        }

        cancel.setOnClickListener { dismiss() }
        confirm.setOnClickListener {
            listener?.onClick(name(0), name(1), name(2))
            dismiss()
        }
        load(0, "0")
    }

    fun setAddresskListener(listener: OnAddressCListener) {
        this.listener = listener
    }

    /** Name picked on level i, or "" when that level holds nothing that matches the levels above. */
    private fun name(i: Int): String {
        for (j in 1..i) {
            if (levels[j].shownParent != levels[j - 1].selected()?.id) return ""
        }
        return levels[i].selected()?.name ?: ""
    }

    /** Reloads level i + 1 for the item level i rests on, unless it already shows or awaits it. */
    private fun loadBelow(i: Int) {
        val parent = levels[i].selected()?.id
        val below = levels[i + 1]
        if (parent != null && parent == below.requestedParent) return
        clear(i + 1)
        if (parent != null) load(i + 1, parent)
    }

    /** Empties level i and those below it, and forgets their pending requests. */
    private fun clear(i: Int) {
        for (j in i until levels.size) show(j, null, emptyList())
    }

    private fun show(i: Int, parent: String?, regions: List<CityBean.DataBean>) {
        val level = levels[i]
        // The adapter goes first: setViewAdapter ends a turn of the wheel, whose listener must
        // still see the old regions.
        level.wheel.setViewAdapter(ArrayWheelAdapter(context, regions.map { it.name ?: "" }))
        level.regions = regions
        level.requestedParent = parent
        level.shownParent = parent
    }

    private fun load(i: Int, parent: String) {
        levels[i].requestedParent = parent
        OkGo.post<CityBean>(Urls.baseUrl + Urls.CITY)
                .params("parent_id", parent)
                .execute(object : JsonCallBack<CityBean>() {
                    override fun onSuccess(response: Response<CityBean>?) {
                        val bean = response?.body()
                        // A reply for a parent no longer picked is dropped.
                        if (bean == null || bean.code != 1 || levels[i].requestedParent != parent) return
                        show(i, parent, bean.data ?: emptyList())
                        if (i + 1 < levels.size) loadBelow(i)
                    }

                    override fun onError(response: Response<CityBean>?) {}
                })
    }

    private fun barButton(text: String, color: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setPadding(dp(16), 0, dp(16), 0)
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        return view
    }

    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    interface OnAddressCListener {
        fun onClick(province: String?, city: String?, area: String?)
    }
}
