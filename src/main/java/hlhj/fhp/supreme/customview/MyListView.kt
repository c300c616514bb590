package hlhj.fhp.supreme.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView for use inside a scrolling row (such as a RecyclerView item): it measures tall
 * enough to show all of its rows itself, leaving the scrolling to the outer list.
 */
class MyListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ListView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
