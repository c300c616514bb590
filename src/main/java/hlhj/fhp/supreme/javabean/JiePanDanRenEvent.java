/*
 * Empty class with no fields or methods; instances carry no data.
 */
package hlhj.fhp.supreme.javabean;

public class JiePanDanRenEvent {
}
