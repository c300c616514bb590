/*
 * Supplies the Chinese labels for the date picker: seven week titles where index 0 is Sunday,
 * twelve month titles, the word for a BC year and the confirm button text.
 */
package hlhj.fhp.supreme.customview.datapicker;

/**
 * 中文文案。星期从周日开始，与 DatePicker 的列顺序一致。
 */
public class CN extends DPLManager {
    @Override
    public String[] titleWeek() {
        return new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }

    @Override
    public String[] titleMonth() {
        return new String[]{"1月", "2月", "3月", "4月", "5月", "6月",
                "7月", "8月", "9月", "10月", "11月", "12月"};
    }

    @Override
    public String titleBC() {
        return "公元前";
    }

    @Override
    public String titleEnsure() {
        return "确定";
    }
}
