/*
 * Declares an empty public class with no fields or methods.
 */
package hlhj.fhp.supreme.js;

public class JavaScriptInterface {
}
