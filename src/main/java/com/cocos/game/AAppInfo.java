/*
 * Immutable holder of app and device details: the constructor stores every argument as given and
 * each getter returns its field unchanged, with no checks or defaults, so any value may be null.
 */
package com.cocos.game;

import java.util.Map;

public class AAppInfo {
    private final String appBuildVersion;
    private final String appVersion;
    private final String deviceId;
    /**
     * The getter hands back the same map object that was passed in, so a change made through
     * either reference is seen through both, even though the field is final.
     */
    private final Map<String, String> deviceInfo;
    private final String deviceModel;
    private final String language;
    private final String osVersion;
    private final String packageName;
    private final String platform;
    private final String timeZone;

    /**
     * deviceInfo comes last among the parameters although it is the fourth field declared; callers
     * must follow this order, since the nine String parameters cannot be told apart by type.
     */
    public AAppInfo(String appBuildVersion, String appVersion, String deviceId, String deviceModel, String language, String osVersion, String packageName, String platform, String timeZone, Map<String, String> deviceInfo) {
        this.appBuildVersion = appBuildVersion;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.language = language;
        this.osVersion = osVersion;
        this.packageName = packageName;
        this.platform = platform;
        this.timeZone = timeZone;
        this.deviceInfo = deviceInfo;
    }

    public String getAppBuildVersion() {
        return appBuildVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLanguage() {
        return language;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
