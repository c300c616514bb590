// Stand-in for EaseUI's EaseDefaultEmojiconDatas, written from this app's callers.
package com.hyphenate.easeui.model;

/**
 * The default emoji set as parallel arrays: emojis[i] is the text code and icons[i] its drawable
 * resource id. The stand-in ships no emoji images, so both are empty.
 */
public final class EaseDefaultEmojiconDatas {
    public static String[] emojis = new String[0];
    public static int[] icons = new int[0];

    private EaseDefaultEmojiconDatas() {
    }
}
