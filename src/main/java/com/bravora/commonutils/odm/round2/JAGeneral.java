package com.bravora.commonutils.odm.round2;

import java.util.List;

/**
 * General white-label settings: app info and request-signing mix strings, third-party sign-in
 * ids, personal-setting defaults, build config, push platform ids, teaching videos, advert
 * platforms and the splash advert time.
 */
public class JAGeneral {

    private APPInfoBean APPInfo;
    private UserSettingsBean UserSettings;
    private PersonSettingBean PersonSetting;
    private BuildConfigBean BuildConfig;
    private List<PushInfoBean> PushInfo;
    private List<TemoVideoBean> TemoVideo;
    private List<AdvertBean> Advert;
    /** Seconds a splash advert stays on screen; 0 keeps the app's default. */
    private int ADShowTime;
    private boolean DisableOtherLTECard;

    public APPInfoBean getAPPInfo() {
        return APPInfo;
    }

    public UserSettingsBean getUserSettings() {
        return UserSettings;
    }

    public PersonSettingBean getPersonSetting() {
        return PersonSetting;
    }

    public BuildConfigBean getBuildConfig() {
        return BuildConfig;
    }

    public List<PushInfoBean> getPushInfo() {
        return PushInfo;
    }

    public List<TemoVideoBean> getTemoVideo() {
        return TemoVideo;
    }

    public List<AdvertBean> getAdvert() {
        return Advert;
    }

    public int getADShowTime() {
        return ADShowTime;
    }

    public boolean isDisableOtherLTECard() {
        return DisableOtherLTECard;
    }

    public static class APPInfoBean {
        private String AppBundle;
        private String RealBundle;
        private String AppBundleConfusing;
        private String RealBundleConfusing;

        public String getAppBundle() {
            return AppBundle;
        }

        public String getRealBundle() {
            return RealBundle;
        }

        public String getAppBundleConfusing() {
            return AppBundleConfusing;
        }

        public String getRealBundleConfusing() {
            return RealBundleConfusing;
        }
    }

    public static class UserSettingsBean {
        private List<ThirdpartyBean> Thirdparty;

        public List<ThirdpartyBean> getThirdparty() {
            return Thirdparty;
        }

        /**
         * Id of a third-party sign-in: Type 0 WeChat app id, 3 LINE channel id.
         */
        public static class ThirdpartyBean {
            private int Type;
            private String Id;

            public int getType() {
                return Type;
            }

            public String getId() {
                return Id;
            }
        }
    }

    public static class PersonSettingBean {
        private boolean ShakeIfOff;
        private boolean FindNewDev;

        public boolean isShakeIfOff() {
            return ShakeIfOff;
        }

        public boolean isFindNewDev() {
            return FindNewDev;
        }
    }

    public static class BuildConfigBean {
        private String ApplicationId;

        public String getApplicationId() {
            return ApplicationId;
        }
    }

    /**
     * App id and key of a push platform: Value "MIPUSH" or "FLYME".
     */
    public static class PushInfoBean {
        private String Value;
        private String Id;
        private String Key;

        public String getValue() {
            return Value;
        }

        public String getId() {
            return Id;
        }

        public String getKey() {
            return Key;
        }
    }

    /**
     * Teaching video per language: Language "en" or "zh".
     */
    public static class TemoVideoBean {
        private String Language;
        private String Url;

        public String getLanguage() {
            return Language;
        }

        public String getUrl() {
            return Url;
        }
    }

    /**
     * An advert platform: its Type, app Id and Key, and the id of its Splash slot.
     */
    public static class AdvertBean {
        private int Type;
        private String Id;
        private String Key;
        private String Splash;

        public int getType() {
            return Type;
        }

        public String getId() {
            return Id;
        }

        public String getKey() {
            return Key;
        }

        public String getSplash() {
            return Splash;
        }
    }
}
