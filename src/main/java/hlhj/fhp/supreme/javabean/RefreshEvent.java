/*
 * Immutable event carrying one int type fixed at construction.
 */
package hlhj.fhp.supreme.javabean;

public class RefreshEvent {
    private int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
