/*
 * Supplies English texts for the DPLManager lookups: week and month titles, a BC label and a
 * confirm word.
 */
package hlhj.fhp.supreme.customview.datapicker;

/**
 * English texts. Weeks start on Sunday, matching the column order of DatePicker.
 */
public class EN extends DPLManager {
    @Override
    public String[] titleWeek() {
        return new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    }

    @Override
    public String[] titleMonth() {
        // DatePicker reads entry month - 1, so January must stay at index 0.
        return new String[]{"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};
    }

    @Override
    public String titleBC() {
        // DatePicker puts this label before the year for years up to 0.
        return "BC";
    }

    @Override
    public String titleEnsure() {
        return "OK";
    }
}
