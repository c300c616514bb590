// Stand-in for ShareSDK's Platform: no sign-in service here; authorize() signs in at once as this stand-in's own local user.
package cn.sharesdk.framework;

import java.util.Locale;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        // One fixed local user per platform, so the same account is found again on each sign-in.
        this.db = new PlatformDb("local-" + name.toLowerCase(Locale.ROOT) + "-user", "Local " + name + " user");
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Completes at once: the listener gets the local user, also readable from getDb().exportData(). */
    public void authorize() {
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, db.toMap());
    }
}
