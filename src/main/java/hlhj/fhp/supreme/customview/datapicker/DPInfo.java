/*
 * Holds per-day display flags and strings for the date picker in public fields that are set
 * directly, with no checks.
 */
package hlhj.fhp.supreme.customview.datapicker;

public class DPInfo {
    public boolean isDecorBG;
    public boolean isDecorTL;
    public boolean isDecorT;
    public boolean isDecorTR;
    public boolean isDecorL;
    public boolean isDecorR;

    public boolean isToday;
    public boolean isWeekend;
    public boolean isHoliday;
    public boolean isFestival;
    public String strG;
    public String strF;
    public boolean isSolarTerms;
    public boolean isDeferred;
}
