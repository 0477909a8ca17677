/*
 * Maps the preview and playback part of the white-label JSON onto a tree of beans: Color and
 * DeviceOption at the top, then per device kind a general, ratio or panorama group. Values are
 * only read through getters, since no setter exists. A member missing from the JSON leaves its
 * field null, false or 0. A caller walking down a chain such as
 * getDeviceOption().getSingleDevice().getGeneral() can therefore meet null at any level.
 */
package com.bravora.commonutils.odm.round2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * White-label settings of live preview and playback: colours, and per device kind the picture
 * clarity, aspect ratios and panorama display modes.
 */
public class JAPreviewPlayback {

    /**
     * Null when the JSON has no Color member, so callers check it before reading any colour.
     */
    private ColorBean Color;
    private DeviceOptionBean DeviceOption;

    public ColorBean getColor() {
        return Color;
    }

    public DeviceOptionBean getDeviceOption() {
        return DeviceOption;
    }

    /**
     * Colours; an empty value keeps the app's own colour.
     */
    public static class ColorBean {
        /** "0xAARRGGBB". */
        private String VideoBorderColor;
        /** "#RRGGBB". */
        private String ButtonSelectedColor;
        private String TimingRecordColor;
        private String MoveRecordColor;

        public String getVideoBorderColor() {
            return VideoBorderColor;
        }

        public String getButtonSelectedColor() {
            return ButtonSelectedColor;
        }

        public String getTimingRecordColor() {
            return TimingRecordColor;
        }

        public String getMoveRecordColor() {
            return MoveRecordColor;
        }
    }

    /**
     * Single devices get general and panorama groups, while gateway and NVR get only an
     * aspect-ratio group.
     */
    public static class DeviceOptionBean {
        /**
         * A plain flag beside the per-kind groups; false when the member is missing.
         */
        private boolean ShowPreviewEnable;
        private SingleDeviceBean SingleDevice;
        private GatewayBean Gateway;
        private NVRBean NVR;

        public boolean isShowPreviewEnable() {
            return ShowPreviewEnable;
        }

        public SingleDeviceBean getSingleDevice() {
            return SingleDevice;
        }

        public GatewayBean getGateway() {
            return Gateway;
        }

        public NVRBean getNVR() {
            return NVR;
        }
    }

    public static class SingleDeviceBean {
        private GeneralBean General;
        private PanoramaBean Panorama;

        public GeneralBean getGeneral() {
            return General;
        }

        public PanoramaBean getPanorama() {
            return Panorama;
        }
    }

    public static class GeneralBean {
        private VideoClarityBean VideoClarity;
        private VideoRatioBean VideoRatio;

        public VideoClarityBean getVideoClarity() {
            return VideoClarity;
        }

        public VideoRatioBean getVideoRatio() {
            return VideoRatio;
        }
    }

    /**
     * Gateway and NVR share one shape, a single VideoRatioBean each, but sit under separate JSON
     * members and types.
     */
    public static class GatewayBean {
        private VideoRatioBean VideoRatio;

        public VideoRatioBean getVideoRatio() {
            return VideoRatio;
        }
    }

    public static class NVRBean {
        private VideoRatioBean VideoRatio;

        public VideoRatioBean getVideoRatio() {
            return VideoRatio;
        }
    }

    /**
     * Picture clarity at the start of a preview: "SD" or "HD".
     */
    public static class VideoClarityBean {
        /**
         * Kept apart from the VideoClarity string, so a clarity value can be present while Enable
         * is false.
         */
        private boolean Enable;
        private String VideoClarity;

        public boolean isEnable() {
            return Enable;
        }

        public String getVideoClarity() {
            return VideoClarity;
        }
    }

    /**
     * Aspect ratio of the picture: "16:9", "4:3" or "auto", and the ratios the user may choose.
     */
    public static class VideoRatioBean {
        private boolean Enable;
        private String VideoRatio;
        /**
         * The ratios offered to the user; null, not an empty list, when the JSON omits it.
         */
        private List<String> VideoRatioOptions;

        public boolean isEnable() {
            return Enable;
        }

        public String getVideoRatio() {
            return VideoRatio;
        }

        public List<String> getVideoRatioOptions() {
            return VideoRatioOptions;
        }
    }

    public static class PanoramaBean {
        /**
         * Needed because the JSON key "180" is not a legal Java field name; without it the
         * panorama lens settings would stay null.
         */
        @SerializedName("180")
        private _$180Bean _$180;

        public _$180Bean get_$180() {
            return _$180;
        }
    }

    /**
     * Settings of the 180 degree panorama lenses.
     */
    public static class _$180Bean {
        private InstallModeBean InstallMode;

        public InstallModeBean getInstallMode() {
            return InstallMode;
        }
    }

    /**
     * One group per mounting position; only Ceil carries an Enable flag, so the wall group has no
     * switch of its own.
     */
    public static class InstallModeBean {
        private WallBean Wall;
        private CeilBean Ceil;

        public WallBean getWall() {
            return Wall;
        }

        public CeilBean getCeil() {
            return Ceil;
        }
    }

    /**
     * Wall mounting: DisplayMode is a mask of the display modes offered, 0 for all of them.
     */
    public static class WallBean {
        private int DisplayMode;

        public int getDisplayMode() {
            return DisplayMode;
        }
    }

    /**
     * Ceiling mounting: offered when enabled; DisplayMode as for the wall.
     */
    public static class CeilBean {
        /**
         * Defaults to false when the member is missing.
         */
        private boolean Enable;
        private int DisplayMode;

        public boolean isEnable() {
            return Enable;
        }

        public int getDisplayMode() {
            return DisplayMode;
        }
    }
}
