// Stand-in for the Hyphenate chat SDK's EMGroupInfo, written from this app's callers.
package com.hyphenate.chat;

/** Summary of a public group; the app only names the type (as a list element), so it is empty. */
public class EMGroupInfo {
}
