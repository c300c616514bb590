/*
 * Draws one line of text that scrolls right to left in an endless loop. Assigning mContent
 * measures the text with mPaint, stores its pixel size in mWidth and mHeight, and restarts a
 * ValueAnimator whose value becomes mleft. Null or empty content cancels the animator instead.
 * onDraw places the text at measuredWidth minus mleft, clipped to the view, so the growing offset
 * slides it left. The animator range is read from measuredWidth when the content is set and again
 * when the view's size changes, and detaching from the window cancels the animator.
 */
package hlhj.fhp.supreme.customview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import hlhj.fhp.supreme.R

class MarqueeTextView3 : View {
    var mContent : String?=null
    set(value){
        field=value
        if(field!=null) {
            if (field!!.length>0) {
                val rect = Rect()
                // The bounds give the width and height of the string in pixels at the current
                // paint text size, which drive both measuring and the scroll distance.
                mPaint.getTextBounds(field, 0, field!!.length, rect)
                mHeight = rect.bottom - rect.top
                mWidth = rect.right - rect.left
                if (mWidth>measuredWidth)  {
                    startAnimation()
                }else{
                    startAnimation()
                }
            }else{
                mWidth=0
                mHeight=0
                endAnimation()
            }
        }else{
            mWidth=0
            mHeight=0
            endAnimation()
        }
        // This redraws for every branch, so clearing the content also removes the last drawn text.
        invalidate()
    }
    var mPaint = Paint()
    var mAnimation : ValueAnimator ?= null
    /**
     * This holds the current scroll offset in pixels, written by the animator and subtracted from
     * the view width in onDraw.
     */
    var mleft = 0f
    constructor(context: Context): super(context){
        mPaint.isAntiAlias = true
        mPaint.textSize=context.resources.getDimension(R.dimen.textsize)
        mPaint.color = Color.BLACK
        mPaint.style= Paint.Style.STROKE
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        mPaint.isAntiAlias = true
        mPaint.textSize=context.resources.getDimension(R.dimen.textsize)
        mPaint.color = Color.BLACK
        mPaint.style= Paint.Style.STROKE
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        mPaint.isAntiAlias = true
        mPaint.textSize=context.resources.getDimension(R.dimen.textsize)
        mPaint.color = Color.BLACK
        mPaint.style= Paint.Style.STROKE
    }

    var mWidth = 0
    var mHeight = 0

    /**
     * Any running animator is cancelled first, so two animators never drive mleft at once.
     */
    fun startAnimation() {
        if (mAnimation != null) {
            endAnimation()
        }
        if (mAnimation == null) {
            if (mWidth>measuredWidth) {
                // Example: with text 300 px wide and a view 200 px wide, the value runs 0 to 500,
                // so x moves from 200 (just past the right edge) to -300 (just past the left
                // edge).
                mAnimation = ObjectAnimator.ofFloat(0f, (mWidth+measuredWidth).toFloat())
            }else{
                mAnimation = ObjectAnimator.ofFloat(0f, (mWidth+measuredWidth).toFloat())
            }
        }
        mAnimation?.apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // The duration grows by 200 ms per character, for example 2000 ms for 10 characters,
            // giving longer text a similar speed.
            duration = (mContent?.length ?: 0) * 200L
            repeatMode = ValueAnimator.RESTART
            start()
            // Each frame copies the animated value into mleft and invalidates, which is what makes
            // onDraw move the text.
            addUpdateListener {
                mleft = it.animatedValue as Float
                invalidate()
            }
        }
    }

    fun endAnimation() {
        if (mAnimation != null) {
            mAnimation!!.cancel()
            mAnimation = null
        }
    }

    /**
     * With AT_MOST (wrap_content) each side becomes the text size capped by the available size.
     * EXACTLY and UNSPECIFIED use the spec size as given.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val mearsureWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val measureHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val rect = Rect()
        if (mContent!=null) {
            mPaint.getTextBounds(mContent, 0, mContent!!.length, rect)
            mHeight = rect.bottom - rect.top
            mWidth = rect.right - rect.left
        }
        val width = if (widthMode == View.MeasureSpec.AT_MOST) {
            mearsureWidth.coerceAtMost(mWidth)
        } else mearsureWidth
        val height = if (heightMode == View.MeasureSpec.AT_MOST) {
            measureHeight.coerceAtMost(mHeight)
        } else measureHeight
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (mContent?.length ?: 0 > 0) {
            startAnimation()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mContent!=null) {
            if (mContent!!.length>0) {
                canvas?.save()
                canvas?.clipRect(0, 0, measuredWidth, measuredHeight)
                // The baseline is half the height plus half the text height in integer math; for
                // example, a view 40 px high and text 20 px high gives 30.
                canvas?.drawText(mContent!!, measuredWidth - mleft, (measuredHeight / 2 + mHeight / 2).toFloat(), mPaint)
                canvas?.restore()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops the infinite animator from continuing to invalidate a view that is
        // no longer shown.
        endAnimation()
    }
}
