package com.bravora.commonutils.odm;

import java.util.List;

/**
 * The base white-label settings: bundle ids the server knows the app by, request-signing mix
 * strings, WeChat id, theme colour, defaults of personal settings, push platform ids and the
 * teaching videos.
 */
public class JAODMConfigInfo {

    private String AppBundle;
    private String RealBundle;
    private String VerifyMixStr;
    private String VerifyCloudStr;
    private String WechatId;
    /** "#RRGGBB" or "#AARRGGBB", as Color.parseColor reads it. */
    private String ThemeColor;
    private List<PersonalSettingsBean> PersonalSettings;
    private List<PushManagerBean> PushManager;
    private List<DemoVideoBean> DemoVideo;

    public String getAppBundle() {
        return AppBundle;
    }

    public String getRealBundle() {
        return RealBundle;
    }

    public String getVerifyMixStr() {
        return VerifyMixStr;
    }

    public String getVerifyEseeCloudStr() {
        return VerifyCloudStr;
    }

    public String getWechatId() {
        return WechatId;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public List<PersonalSettingsBean> getPersonalSettings() {
        return PersonalSettings;
    }

    public List<PushManagerBean> getPushManager() {
        return PushManager;
    }

    public List<DemoVideoBean> getDemoVideo() {
        return DemoVideo;
    }

    /**
     * Default of a personal setting: Type "shake" or "findNewDevice", DefaultValue "true" or
     * "false".
     */
    public static class PersonalSettingsBean {
        private String Type;
        private String DefaultValue;

        public String getType() {
            return Type;
        }

        public String getDefaultValue() {
            return DefaultValue;
        }
    }

    /**
     * App id and key of a push platform: Type "MIPUSH" or "FLYME".
     */
    public static class PushManagerBean {
        private String Type;
        private String Id;
        private String Key;

        public String getType() {
            return Type;
        }

        public String getId() {
            return Id;
        }

        public String getKey() {
            return Key;
        }
    }

    /**
     * Teaching video per language: Language "EN" or "CH".
     */
    public static class DemoVideoBean {
        private String Language;
        private String Url;

        public String getLanguage() {
            return Language;
        }

        public String getUrl() {
            return Url;
        }
    }
}
