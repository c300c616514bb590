package hlhj.fhp.supreme.customview.datapicker;

/**
 * 描述:日历选择器主题
 */

public abstract class DPTheme {
    /**
     * Background color
     */
    public abstract int colorBG();

    /**
     * Background circle color
     */
    public abstract int colorBGCircle();

    /**
     * Title background color
     */
    public abstract int colorTitleBG();

    /**
     * Title color
     */
    public abstract int colorTitle();

    /**
     * Today
     */
    public abstract int colorToday();

    /**
     * The gregorian
     */
    public abstract int colorG();

    /**
     * Traditional festivals and solar terms
     */
    public abstract int colorF();

    /**
     * Weekend
     */
    public abstract int colorWeekend();

    /**
     * Legal Festival
     */
    public abstract int colorHoliday();

}
