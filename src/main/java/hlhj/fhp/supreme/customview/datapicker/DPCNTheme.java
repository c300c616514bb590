/*
 * Inherits the base theme, overrides the title background and title colours, and adds colorL and
 * colorDeferred.
 */
package hlhj.fhp.supreme.customview.datapicker;

public class DPCNTheme extends DPBaseTheme {

    public int colorL() {
        return 0xee888888;
    }

    @Override
    public int colorTitleBG() {
        return 0xffffffff;
    }

    @Override
    public int colorTitle() {
        return 0xff333333;
    }

    public int colorDeferred() {
        return 0x50b48172;
    }

}
