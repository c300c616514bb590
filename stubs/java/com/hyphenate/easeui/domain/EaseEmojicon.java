// Stand-in for EaseUI's EaseEmojicon, written from this app's callers.
package com.hyphenate.easeui.domain;

/** An emoji or sticker; the app only receives it in onBigExpressionClicked and reads nothing. */
public class EaseEmojicon {
}
