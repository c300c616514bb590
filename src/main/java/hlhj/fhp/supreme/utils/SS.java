/*
 * Holds one public static string that any code can read or replace.
 */
package hlhj.fhp.supreme.utils;

public class SS {

    public static String sts;
}
