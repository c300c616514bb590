package hlhj.fhp.supreme.customview.datapicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期装饰：DatePicker 为 DPCManager 中标记过的每一天调用 drawDecorBG，在日期数字之前绘制。
 * 默认什么也不画，使用方按需覆盖。
 */
public class DPDecor {

    /**
     * @param canvas 日历的画布
     * @param rect   该日期所在格子的区域（视图坐标）
     * @param paint  每次调用都重置过的抗锯齿填充画笔，可随意修改
     */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
