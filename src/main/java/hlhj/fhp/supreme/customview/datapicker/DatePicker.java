/*
 * Draws a month calendar and turns touches into month changes, date selection and a sign-in
 * callback. onMeasure sizes six rows of cells under a title bar and a week row. onDraw lays out
 * the same geometry from the real height, and onTap inverts it to find the touched cell. Day data
 * is fetched from the shared DPCManager on every draw and tap, so marks made there appear after
 * the next invalidate. Selected dates are stored as DPCManager keys that include year and month,
 * so they stay selected while other months are shown.
 */
package hlhj.fhp.supreme.customview.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 月历视图：顶部标题栏（左侧为年月或自定义标题，右侧可显示"签到"），下面是星期行和 6x7 的日期格。
 * DPCManager 中标记过的日期会交给 DPDecor.drawDecorBG 绘制背景。月份从 1 开始。
 */
public class DatePicker extends View {

    /** 点击标题栏右侧的"签到"时回调。 */
    public interface OnClickSignIn {
        void signIn();
    }

    /**
     * The theme is fixed to DPCNTheme. Language and manager come from getInstance, so texts and
     * day marks are shared with other code that uses the same instances.
     */
    private final DPTheme theme = new DPCNTheme();
    private final DPLManager language = DPLManager.getInstance();
    private final DPCManager manager = DPCManager.getInstance();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This Rect is reused for every cell and handed to DPDecor. The number is centred on it after
     * drawDecorBG returns, so a decor that changes the Rect also moves the digit.
     */
    private final Rect cell = new Rect();
    /**
     * Only onDraw writes this hit area for the sign-in label. It stays empty before the first draw
     * and while the label is hidden, so onTap cannot match it then.
     */
    private final RectF rightTitleArea = new RectF();
    /**
     * Insertion order makes getSelectedDates list dates in tap order, and being a set keeps each
     * key at most once.
     */
    private final Set<String> selected = new LinkedHashSet<>();

    private final float titleHeight;
    private final float weekHeight;
    private final int swipeDistance;
    private final int touchSlop;

    private int year;
    private int month;
    private String leftTitle;
    private boolean rightTitleShown;
    private DPMode mode = DPMode.NONE;
    private boolean todayDisplay = true;
    // No festival, holiday or make-up workday data exists, so these three flags are only stored.
    private boolean festivalDisplay;
    private boolean holidayDisplay;
    private boolean deferredDisplay;
    private boolean scroll = true;
    private boolean selChangeColor;
    private int selColor;
    private DPDecor decor;
    private OnClickSignIn onClickSignIn;

    /**
     * These hold the position of the last ACTION_DOWN, which ACTION_UP measures the gesture
     * against.
     */
    private float downX;
    private float downY;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleHeight = dp(44);
        weekHeight = dp(32);
        swipeDistance = (int) dp(48);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Digits of selected or decorated days use the title color until setIsSelChangeColor
        // supplies another one.
        selColor = theme.colorTitle();
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, while this view stores months 1 to 12.
        month = now.get(Calendar.MONTH) + 1;
    }

    /** 显示某年某月（month 从 1 开始，超出 1..12 时顺延到相邻年份），并恢复默认的左侧标题。 */
    public void setDate(int year, int month) {
        // This floor-divides the zero-based month into a year carry; Java's / truncates toward
        // zero, so the (m - 11) form rounds negatives down. Month 13 gives m = 12 and carry 1,
        // which is January of the next year. Month 0 gives m = -1 and carry -12 / 12 = -1, which
        // is December of the previous year.
        int m = month - 1;
        int carry = m >= 0 ? m / 12 : (m - 11) / 12;
        this.year = year + carry;
        this.month = m - carry * 12 + 1;
        // Because swipes also go through setDate, a swipe restores the default year-month title
        // too.
        leftTitle = null;
        invalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** 左侧标题；null 时显示当前年月。下次 setDate 或滑动翻月后恢复默认。 */
    public void setLeftTitle(String title) {
        leftTitle = title;
        invalidate();
    }

    /** 是否在标题栏右侧显示可点击的"签到"，点击回调 setOnClickSignIn 设置的监听。 */
    public void setRightTitle(boolean shown) {
        rightTitleShown = shown;
        invalidate();
    }

    public void setOnClickSignIn(OnClickSignIn listener) {
        onClickSignIn = listener;
    }

    /** NONE 不可选；SINGLE 点击选中一天（再点取消）；MULTIPLE 点击切换选中。 */
    public void setMode(DPMode mode) {
        // null is treated as NONE. Switching to NONE empties the selection because taps can no
        // longer change it.
        this.mode = mode == null ? DPMode.NONE : mode;
        if (this.mode == DPMode.NONE) {
            selected.clear();
        }
        invalidate();
    }

    /** 选中的日期（"年-月-日"，不补零），按选中先后排列。 */
    public List<String> getSelectedDates() {
        // This returns a copy, so callers cannot change the selection through the list.
        return new ArrayList<>(selected);
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
    }

    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
    }

    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
    }

    /** 为 true 时左右滑动切换月份。 */
    public void setIsScroll(boolean scroll) {
        // There is no invalidate here because the flag only changes how ACTION_UP is read.
        this.scroll = scroll;
    }

    /** 为 true 时，已装饰或选中日期的数字改用 color 绘制。 */
    public void setIsSelChangeColor(boolean change, int color) {
        // The color is stored even when change is false, but onDraw uses it only while
        // selChangeColor is true.
        selChangeColor = change;
        selColor = color;
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the screen width is used, because cell sizes are derived from
        // the width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        // Cells are square, up to 48dp tall. Example: 700px wide at density 2 gives 100px per
        // column, capped at 96px, so the height is 88 + 64 + 6 * 96 = 728.
        float cellHeight = Math.min(width / 7f, dp(48));
        int height = (int) Math.ceil(titleHeight + weekHeight + 6 * cellHeight);
        // resolveSize lets an exact or at-most height from the parent override this value, and
        // onDraw then spreads the rows over whatever height results.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float cellWidth = width / 7f;
        float gridTop = titleHeight + weekHeight;
        // Row height comes from the actual view height rather than from onMeasure. It is clamped
        // at zero when the view is shorter than the header rows.
        float cellHeight = Math.max(0, (getHeight() - gridTop) / 6f);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(theme.colorBG());
        canvas.drawRect(0, 0, width, getHeight(), fillPaint);
        fillPaint.setColor(theme.colorTitleBG());
        canvas.drawRect(0, 0, width, titleHeight, fillPaint);
        fillPaint.setColor(theme.colorBGCircle());
        // This draws a one-pixel line along the bottom edge of the title bar.
        canvas.drawRect(0, titleHeight - 1, width, titleHeight, fillPaint);

        // Title bar.
        textPaint.setTextSize(sp(16));
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(theme.colorTitle());
        float padding = dp(16);
        drawText(canvas, leftTitle != null ? leftTitle : defaultTitle(), padding, titleHeight / 2);
        if (rightTitleShown) {
            String label = signInLabel();
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(theme.colorWeekend());
            drawText(canvas, label, width - padding, titleHeight / 2);
            // The hit box spans from one padding left of the text to the right edge and covers the
            // full title height. It is measured with the same bold 16sp paint that drew the label.
            rightTitleArea.set(width - 2 * padding - textPaint.measureText(label), 0, width, titleHeight);
        } else {
            rightTitleArea.setEmpty();
        }
        // Bold is switched off so that the week row and the day digits are not bold.
        textPaint.setFakeBoldText(false);

        // Week titles, Sunday first.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(13));
        String[] week = language.titleWeek();
        for (int c = 0; c < 7; c++) {
            // Columns 0 and 6 are Sunday and Saturday, drawn in the weekend color. titleWeek must
            // supply at least seven entries.
            textPaint.setColor(c == 0 || c == 6 ? theme.colorWeekend() : theme.colorG());
            drawText(canvas, week[c], cellWidth * (c + 0.5f), titleHeight + weekHeight / 2);
        }

        // Day cells.
        DPInfo[][] infos = manager.obtainDPInfo(year, month);
        textPaint.setTextSize(sp(15));
        // Each circle spans 80% of the smaller cell side.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                DPInfo info = infos[r][c];
                // A null entry leaves its cell blank, and onTap ignores it as well.
                if (info == null) {
                    continue;
                }
                // Edges are rounded from float positions, so neighbouring cells share borders
                // without gaps.
                cell.set(Math.round(c * cellWidth), Math.round(gridTop + r * cellHeight),
                        Math.round((c + 1) * cellWidth), Math.round(gridTop + (r + 1) * cellHeight));
                boolean today = todayDisplay && info.isToday;
                // strG must parse as an integer day. The key uses the displayed year and month,
                // matching the key that onTap stores.
                boolean isSelected = selected.contains(DPCManager.key(year, month, Integer.parseInt(info.strG)));
                if (today) {
                    fillPaint.setColor(theme.colorToday());
                    canvas.drawCircle(cell.exactCenterX(), cell.exactCenterY(), radius, fillPaint);
                }
                // The selection circle is drawn after the today circle with the same radius, so a
                // selected today shows the selection color.
                if (isSelected) {
                    fillPaint.setColor(theme.colorBGCircle());
                    canvas.drawCircle(cell.exactCenterX(), cell.exactCenterY(), radius, fillPaint);
                }
                if (info.isDecorBG && decor != null) {
                    // The paint is reset on each call, so changes a decor makes to it do not carry
                    // over to the next decorated day.
                    decorPaint.reset();
                    decorPaint.setAntiAlias(true);
                    decorPaint.setStyle(Paint.Style.FILL);
                    decor.drawDecorBG(canvas, cell, decorPaint);
                }
                // isDecorBG switches the digit color even when no decor is set.
                if (selChangeColor && (info.isDecorBG || isSelected)) {
                    textPaint.setColor(selColor);
                } else {
                    textPaint.setColor(info.isWeekend ? theme.colorWeekend() : theme.colorG());
                }
                // The digit is drawn last, on top of the circles and the decoration.
                drawText(canvas, info.strG, cell.exactCenterX(), cell.exactCenterY());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the view keeps receiving the gesture through ACTION_UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe must travel more than 48dp horizontally and further horizontally than
                // vertically. Moving left (dx < 0) shows the next month and moving right shows the
                // previous one, with setDate carrying across years.
                if (scroll && Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(dy)) {
                    setDate(year, month + (dx < 0 ? 1 : -1));
                } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    // performClick runs before onTap so that click listeners and accessibility
                    // handling see the tap.
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                return true;
            // This covers ACTION_MOVE and ACTION_CANCEL. After a cancel, downX and downY stay
            // until the next ACTION_DOWN overwrites them.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x, float y) {
        // The sign-in area is checked first, and the tap ends there even with no listener, so a
        // tap on it never selects a day.
        if (rightTitleArea.contains(x, y)) {
            if (onClickSignIn != null) {
                onClickSignIn.signIn();
            }
            return;
        }
        float gridTop = titleHeight + weekHeight;
        if (mode == DPMode.NONE || y < gridTop || getWidth() <= 0) {
            return;
        }
        // This inverts onDraw's column geometry. Example: a width of 700 gives 100px columns, so x
        // = 250 lands in column 2.
        int c = (int) (x / (getWidth() / 7f));
        // Row height uses the same formula as onDraw, so hits line up with the drawn rows.
        int r = (int) ((y - gridTop) / ((getHeight() - gridTop) / 6f));
        // A touch exactly on the right or bottom edge yields column 7 or row 6 and is dropped
        // here.
        if (r < 0 || r > 5 || c < 0 || c > 6) {
            return;
        }
        DPInfo info = manager.obtainDPInfo(year, month)[r][c];
        if (info == null) {
            return;
        }
        String key = DPCManager.key(year, month, Integer.parseInt(info.strG));
        // Tapping a date that is already selected deselects it in either mode.
        if (selected.remove(key)) {
            invalidate();
            return;
        }
        if (mode == DPMode.SINGLE) {
            // SINGLE keeps only one date, so the previous choice, even one from another month, is
            // dropped before the new one is added.
            selected.clear();
        }
        selected.add(key);
        invalidate();
    }

    private String defaultTitle() {
        // setDate keeps month in 1..12, so month - 1 is a valid titleMonth index.
        String monthTitle = language.titleMonth()[month - 1];
        // There is no year zero: year 0 is shown as BC 1 and year -1 as BC 2.
        String yearTitle = year > 0 ? String.valueOf(year) : language.titleBC() + " " + (1 - year);
        // CN puts the year, then 年, then the month title; other languages give forms such as
        // January 2024.
        return language instanceof CN ? yearTitle + "年" + monthTitle : monthTitle + " " + yearTitle;
    }

    private String signInLabel() {
        return language instanceof CN ? "签到" : "Sign in";
    }

    /** Draws text vertically centred on centerY, using the paint's current alignment. */
    private void drawText(Canvas canvas, String text, float x, float centerY) {
        // ascent is negative and descent is positive, so subtracting their mean moves the baseline
        // down to centre the glyphs. Example: ascent -30 and descent 8 put the baseline 11px below
        // centerY.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, x, centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private float dp(float value) {
        // Each call reads the resources' current display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics());
    }

    private DisplayMetrics metrics() {
        return getResources().getDisplayMetrics();
    }
}
