/*
 * Version-check data that Gson fills from keys named like its fields: an app version number, a
 * forced-update flag and two forced-update message strings.
 */
package com.nordenia.android.common.models;

public class AppVersionInfo {

    private int appVersion;

    private boolean forceUpdate;

    private String forceUpdateMessage;

    private String forceUpdateMessageMy;

    public int getAppVersion() {
        return appVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getForceUpdateMessage() {
        return forceUpdateMessage;
    }

    public String getForceUpdateMessageMy() {
        return forceUpdateMessageMy;
    }
}
