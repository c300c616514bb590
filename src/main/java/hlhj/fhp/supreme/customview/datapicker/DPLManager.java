/*
 * Keeps one shared language provider, created on the first getInstance call: CN when the default
 * locale's language is "zh", EN otherwise. The choice is cached, so later locale changes do not
 * alter it.
 */
package hlhj.fhp.supreme.customview.datapicker;

import java.util.Locale;

public abstract class DPLManager {
    private static DPLManager sLanguage;

    public static DPLManager getInstance() {
        if (sLanguage == null) {
            if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                sLanguage = new CN();
            } else {
                sLanguage = new EN();
            }
        }
        return sLanguage;
    }

    public abstract String[] titleWeek();

    public abstract String[] titleMonth();

    public abstract String titleBC();

    public abstract String titleEnsure();
}
