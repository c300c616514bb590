// Stand-in for the Hyphenate chat SDK's EMGroupOptions, written from this app's callers.
package com.hyphenate.chat;

/** Settings for createGroup, set through public fields. */
public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    public boolean inviteNeedConfirm = true;
}
