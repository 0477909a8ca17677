/*
 * Reads per-brand preview and playback settings from the shared JAODMManager instance and turns
 * them into values the preview screens use: four colours, panorama display-mode button lists, a
 * default video clarity and display-aspect choices. Colours and panorama lists are computed once
 * into static fields by initialize and initPanorama, and their getters only return those fields,
 * so each initializer must run before its getters are read. The clarity and aspect methods read
 * the settings again on every call. They first classify the DeviceWrapper with getDeviceType and
 * then pick the matching branch of the settings tree.
 */
package com.bravora.modulemain.utils;

import android.content.Context;
import android.graphics.Color;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DisplayItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DisplayODMUtil {

    /**
     * Aspect mode codes returned by convertAspectStringToAspectMode and compared in
     * isODMSupportAspectMode; ASPECT_16_9 (2) is also the value given for a null or unrecognised
     * string.
     */
    public static final int ASPECT_1_1 = 0;// 1:1
    public static final int ASPECT_4_3 = 1;// 4：3
    public static final int ASPECT_16_9 = 2;// 16:9 , 默认
    public static final int ASPECT_ORIGIN = 3;// 跟随

    // 壁装模式可选的显示模式掩码
    private static final int[] DISPLAY_MODE_WALL = {16, 1};
    // 吸顶模式可选的显示模式掩码
    private static final int[] DISPLAY_MODE_CEIL = {8, 4, 2, 1};

    /**
     * Starts at -1 so initialize can tell it has not run yet; once it holds a loaded colour, later
     * calls to initialize return without reloading. The other colour fields keep Java's default 0
     * until then.
     */
    private static int sODMVideoBorderColor = -1;
    private static int sODMButtonMenuColor;
    private static int sODMTimingRecordColor;
    private static int sODMMotionRecordColor;
    /**
     * The three panorama lists stay null until initPanorama runs, so their getters return null
     * before that; a non-null wall list is what marks the lists as built.
     */
    private static List<DisplayItemInfo> sDisplayModeItemsOfWall;
    private static List<DisplayItemInfo> sPortDisplayModeItemsCeil;
    private static List<DisplayItemInfo> sLandDisplayModeItemsCeil;

    /**
     * 如果是ODM需要替换颜色的地方，在页面需要用到之前，就应该调用该方法初始化颜色，然后才能调用本类的对应方法获取颜色
     *
     * @param context
     */
    public static void initialize(Context context) {
        // Runs only on the first call; later calls keep the colours already loaded, even if given
        // a different Context.
        if (sODMVideoBorderColor == -1) {
            try {
                // Any exception from here on jumps to the catch block, including a missing link in
                // this chain or a string that Color.parseColor rejects. That block resets all four
                // colours to their defaults, even ones already parsed.
                JAPreviewPlayback.ColorBean colorBean = JAODMManager.mJAODMManager.getJaPreviewPlayback().getColor();
                //视频框
                String borderColor = colorBean.getVideoBorderColor();
                if (borderColor == null || borderColor.isEmpty()) {
                    sODMVideoBorderColor = 0xFFFFC617;
                } else {
                    // The border colour string is expected to carry a four-character prefix, which
                    // is cut off and replaced by '#', so "0xFF1A2B3C" becomes "#1A2B3C". A string
                    // shorter than four characters throws and lands in the catch block.
                    sODMVideoBorderColor = Color.parseColor("#" + borderColor.substring("0xFF".length()));
                }
                //按钮点击状态
                String menuColor = colorBean.getButtonSelectedColor();
                if (menuColor == null || menuColor.isEmpty()) {
                    sODMButtonMenuColor = context.getResources().getColor(R.color.src_c1);
                } else {
                    // Unlike the border colour, the other three strings go to Color.parseColor
                    // unchanged, so they must already be in a form it accepts, such as "#RRGGBB".
                    sODMButtonMenuColor = Color.parseColor(menuColor);
                }

                //定时录像
                String timingColor = colorBean.getTimingRecordColor();
                if (timingColor == null || timingColor.isEmpty()) {
                    sODMTimingRecordColor = context.getResources().getColor(R.color.src_c16);
                } else {
                    sODMTimingRecordColor = Color.parseColor(timingColor);
                }

                //移动录像
                String motionColor = colorBean.getMoveRecordColor();
                if (motionColor == null || motionColor.isEmpty()) {
                    sODMMotionRecordColor = context.getResources().getColor(R.color.src_c42);
                } else {
                    sODMMotionRecordColor = Color.parseColor(motionColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sODMVideoBorderColor = 0xFFFFC617;
                sODMButtonMenuColor = context.getResources().getColor(R.color.src_c1);
                sODMTimingRecordColor = context.getResources().getColor(R.color.src_c16);
                sODMMotionRecordColor = context.getResources().getColor(R.color.src_c42);
            }
        }
    }

    public static int getVideoBorderColor() {
        return sODMVideoBorderColor;
    }

    public static int getTimingRecordColor() {
        return sODMTimingRecordColor;
    }

    public static int getMotionRecordColor() {
        return sODMMotionRecordColor;
    }

    /**
     * Reads the setting afresh on each call rather than from a cached field, so it does not depend
     * on initialize having run.
     */
    public static boolean isShowPreviewEnabled() {
        return JAODMManager.mJAODMManager.getJaPreviewPlayback().getDeviceOption().isShowPreviewEnable();
    }


    public static void initPanorama() {
        // Builds the lists once; later calls return immediately and leave the existing lists in
        // place.
        if (sDisplayModeItemsOfWall != null) {
            return;
        }
        sDisplayModeItemsOfWall = new ArrayList<>();
        sPortDisplayModeItemsCeil = new ArrayList<>();
        sLandDisplayModeItemsCeil = new ArrayList<>();

        // Both the wall and the ceiling settings are read through this object's 180-degree
        // panorama install-mode branch.
        JAPreviewPlayback jaPreviewPlayback = JAODMManager.mJAODMManager.getJaPreviewPlayback();
        //壁装模式
        int displayMode = jaPreviewPlayback.getDeviceOption().getSingleDevice().getPanorama().get_$180().getInstallMode().getWall().getDisplayMode();

        // One DeviceDisplayModeManager is reused: setFlag loads the wall mode value here and is
        // called again with the ceiling value before the second loop.
        DeviceDisplayModeManager manager = new DeviceDisplayModeManager();
        manager.setFlag(displayMode);
        // Index i walks DISPLAY_MODE_WALL and also indexes the DeviceType180 arrays, so those
        // arrays must keep the same length and order as DISPLAY_MODE_WALL. Mask 16 pairs with
        // parameter 3, and mask 1 with parameter 1. A mode value of 0 adds both items.
        for (int i = 0; i < DISPLAY_MODE_WALL.length; i++) {
            // displayMode为0时表示全部显示模式都可用
            if (displayMode == 0 || manager.isHasDisplayMode(DISPLAY_MODE_WALL[i])) {
                DisplayItemInfo itemInfo = new DisplayItemInfo();
                itemInfo.setModeParameter(DeviceType180.MODE_DISPLAY_JA_PARAMETER[i]);
                itemInfo.setIconNormal(DeviceType180.ICON_DISPLAY_MODE_NORMAL_180[i]);
                itemInfo.setIconPress(DeviceType180.ICON_DISPLAY_MODE_PRESS_180[i]);
                itemInfo.setIconDisplay(DeviceType180.ICON_DISPLAY_MODE_DISPLAY_180[i]);
                itemInfo.setIconDisplayLand(DeviceType180.ICON_DISPLAY_MODE_DISPLAY_LAND_180[i]);
                sDisplayModeItemsOfWall.add(itemInfo);
            }
        }

        //吸顶模式
        boolean isEnable = jaPreviewPlayback.getDeviceOption().getSingleDevice().getPanorama().get_$180().getInstallMode().getCeil().isEnable();
        // When ceiling mounting is disabled, the two ceiling lists are left empty but non-null.
        if (isEnable) {
            displayMode = jaPreviewPlayback.getDeviceOption().getSingleDevice().getPanorama().get_$180().getInstallMode().getCeil().getDisplayMode();
            manager.setFlag(displayMode);
            // Same pairing rule as the wall loop: the four masks in DISPLAY_MODE_CEIL line up
            // index by index with the DeviceType360 arrays. For example, mask 8 pairs with
            // parameter 5 and mask 2 with parameter 2. A mode value of 0 adds all four.
            for (int i = 0; i < DISPLAY_MODE_CEIL.length; i++) {
                if (displayMode == 0 || manager.isHasDisplayMode(DISPLAY_MODE_CEIL[i])) {
                    DisplayItemInfo itemInfo = new DisplayItemInfo();
                    itemInfo.setModeParameter(DeviceType360.MODE_DISPLAY_JA_PARAMETER_360[i]);
                    itemInfo.setIconNormal(DeviceType360.ICON_DISPLAY_MODE_NORMAL_360[i]);
                    itemInfo.setIconPress(DeviceType360.ICON_DISPLAY_MODE_PRESS_360[i]);
                    itemInfo.setIconDisplay(DeviceType360.ICON_DISPLAY_MODE_DISPLAY_360[i]);
                    itemInfo.setIconDisplayLand(DeviceType360.ICON_DISPLAY_MODE_DISPLAY_LAND_360[i]);
                    sPortDisplayModeItemsCeil.add(itemInfo);

                    // The same DisplayItemInfo object goes into both the portrait and landscape
                    // lists, so changing an item through one list changes it in the other.
                    sLandDisplayModeItemsCeil.add(itemInfo);
                }
            }
            //横屏列表额外加一个VR模式按钮
            DisplayItemInfo itemInfo = new DisplayItemInfo();
            // Appended after the loop, so this item is always last in the landscape list and never
            // appears in the portrait list; parameter 6 is not among the DeviceType360 values.
            itemInfo.setModeParameter(6);
            itemInfo.setIconNormal(R.mipmap.icon_landscape_vr);
            itemInfo.setIconPress(R.mipmap.icon_landscape_vr_pre);
            itemInfo.setIconDisplay(R.mipmap.icon_landscape_vr);
            itemInfo.setIconDisplayLand(R.mipmap.icon_landscape_vr);
            sLandDisplayModeItemsCeil.add(itemInfo);
        }
    }

    public static List<DisplayItemInfo> getDisplayModeItemsOfWall() {
        return sDisplayModeItemsOfWall;
    }

    public static List<DisplayItemInfo> getPortDisplayModeItemsCeil() {
        return sPortDisplayModeItemsCeil;
    }

    public static List<DisplayItemInfo> getLandDisplayModeItemsCeil() {
        return sLandDisplayModeItemsCeil;
    }

    /**
     * Parallel arrays for the wall display-mode buttons: the same index in each array gives one
     * button's mode parameter and icons, in the order of DISPLAY_MODE_WALL.
     */
    public static class DeviceType180 {

        public static final int[] ICON_DISPLAY_MODE_PRESS_180 = {
                R.mipmap.icon_preview_unfold_pre
                , R.mipmap.icon_preview_show_pre
        };
        public static final int[] ICON_DISPLAY_MODE_NORMAL_180 = {
                R.mipmap.icon_unfold
                , R.mipmap.icon_preview_show
        };

        public static final int[] MODE_DISPLAY_JA_PARAMETER = {
                3
                , 1
        };

        /***播放界面显示图标 非按下状态-竖屏*/
        public static final int[] ICON_DISPLAY_MODE_DISPLAY_180 = {
                R.mipmap.qj_display_open_icon
                , R.mipmap.qj_display_icon
        };
        /***播放界面显示图标 非按下状态-横屏*/
        public static final int[] ICON_DISPLAY_MODE_DISPLAY_LAND_180 = {
                R.mipmap.qj_display_open_bottom_icon
                , R.mipmap.qj_qj_pattern_normal_icon
        };
    }

    /**
     * Parallel arrays for the ceiling display-mode buttons, indexed in the order of
     * DISPLAY_MODE_CEIL. Adding a mode means adding an entry at the same position in every array
     * and in the mask list.
     */
    public static class DeviceType360 {

        public static final int[] ICON_DISPLAY_MODE_PRESS_360 = {
                R.mipmap.icon_preview_show_4_pre
                , R.mipmap.icon_preview_show_2_pre
                , R.mipmap.icon_preview_show_cylindrical_pre
                , R.mipmap.icon_preview_show_pre

        };

        public static final int[] ICON_DISPLAY_MODE_NORMAL_360 = {
                R.mipmap.icon_preview_show_4
                , R.mipmap.icon_preview_show_2
                , R.mipmap.icon_preview_show_cylindrical
                , R.mipmap.icon_preview_show
        };


        public static final int[] MODE_DISPLAY_JA_PARAMETER_360 = {
                5
                , 4
                , 2
                , 1
        };

        /***显示竖屏图标 非按下状态-竖屏*/
        public static final int[] ICON_DISPLAY_MODE_DISPLAY_360 = {
                R.mipmap.qj_display_four_segmentation_icon
                , R.mipmap.qj_display_split_screen_icon
                , R.mipmap.qj_display_panorama_icon
                , R.mipmap.qj_display_icon
        };
        /***显示横屏图标 非按下状态-横屏*/
        public static final int[] ICON_DISPLAY_MODE_DISPLAY_LAND_360 = {
                R.mipmap.qj_hp_foursegmentation_bottom_icon
                , R.mipmap.qj_hp_two_pointscreen_bottom_icon
                , R.mipmap.qj_hp_cylinder_bottom_icon
                , R.mipmap.qj_qj_pattern_normal_icon
        };
    }

    /**
     * Falls back to "SD" when no clarity setting exists or it is disabled. Since
     * getVideoClarityBean returns null for every type but single, only single-channel devices can
     * yield another value.
     */
    public static String getVideoClarity(DeviceWrapper deviceWrapper) {
        JAPreviewPlayback.VideoClarityBean clarityBean = getVideoClarityBean(getDeviceType(deviceWrapper));
        if (clarityBean == null) {
            return "SD";
        }
        return clarityBean.isEnable() ? clarityBean.getVideoClarity() : "SD";
    }

    private static JAPreviewPlayback.VideoClarityBean getVideoClarityBean(int deviceType) {
        JAPreviewPlayback.VideoClarityBean clarityBean = null;
        // Only this branch reads a setting. A null anywhere in the chain throws
        // NullPointerException, which is caught and treated as no setting. Gateway, NVR, group and
        // unknown types all give null.
        if (deviceType == DEVICE_TYPE_SINGLE) {
            try {
                clarityBean = JAODMManager.mJAODMManager.getJaPreviewPlayback().getDeviceOption().getSingleDevice().getGeneral().getVideoClarity();
            } catch (NullPointerException e) {
                clarityBean = null;
            }
        } else if (deviceType == DEVICE_TYPE_GATEWAY) {
            clarityBean = null;
        } else if (deviceType == DEVICE_TYPE_NVR || deviceType == DEVICE_TYPE_GROUP) {
            clarityBean = null;
        }
        return clarityBean;
    }

    private static final int DEVICE_TYPE_UNKNOWN = -1;
    private static final int DEVICE_TYPE_SINGLE = 0;
    private static final int DEVICE_TYPE_GATEWAY = 1;
    private static final int DEVICE_TYPE_NVR = 2;
    private static final int DEVICE_TYPE_GROUP = 3;

    /**
     * The whole lookup sits inside one try, so a missing level in any branch gives null, as does
     * an unknown device type. NVR and group devices share the NVR setting.
     */
    private static JAPreviewPlayback.VideoRatioBean getVideoRatioBean(int deviceType) {
        JAPreviewPlayback.VideoRatioBean videoRatioBean = null;
        try {
            if (deviceType == DEVICE_TYPE_SINGLE) {
                videoRatioBean = JAODMManager.mJAODMManager.getJaPreviewPlayback().getDeviceOption().getSingleDevice().getGeneral().getVideoRatio();
            } else if (deviceType == DEVICE_TYPE_GATEWAY) {
                videoRatioBean = JAODMManager.mJAODMManager.getJaPreviewPlayback().getDeviceOption().getGateway().getVideoRatio();
            } else if (deviceType == DEVICE_TYPE_NVR || deviceType == DEVICE_TYPE_GROUP) {
                videoRatioBean = JAODMManager.mJAODMManager.getJaPreviewPlayback().getDeviceOption().getNVR().getVideoRatio();
            }
        } catch (NullPointerException e) {
            videoRatioBean = null;
        }
        return videoRatioBean;
    }

    /**
     * Returns null when no ratio setting applies or it is disabled; passed to
     * convertAspectStringToAspectMode, that null becomes ASPECT_16_9.
     */
    public static String getODMDefaultDisplayAspect(DeviceWrapper deviceWrapper) {
        String defaultDisplayAspect = null;
        JAPreviewPlayback.VideoRatioBean videoRatioBean = getVideoRatioBean(getDeviceType(deviceWrapper));
        if (videoRatioBean != null && videoRatioBean.isEnable()) {
            defaultDisplayAspect = videoRatioBean.getVideoRatio();
        }
        return defaultDisplayAspect;
    }

    public static boolean isODMSupportDisplayAspectSetup(DeviceWrapper deviceWrapper) {
        List<String> options = getODMDisplayAspectOptions(deviceWrapper);
        // Setup is offered only with at least two options, since a single option leaves nothing to
        // choose.
        return options != null && options.size() > 1;
    }

    public static List<String> getODMDisplayAspectOptions(DeviceWrapper deviceWrapper) {
        List<String> displayAspectOptions = null;
        JAPreviewPlayback.VideoRatioBean videoRatioBean = getVideoRatioBean(getDeviceType(deviceWrapper));
        if (videoRatioBean != null && videoRatioBean.isEnable()) {
            displayAspectOptions = videoRatioBean.getVideoRatioOptions();
        }
        return displayAspectOptions;
    }

    /**
     * Each option string is mapped to a mode code and compared with mode. For options ["4:3",
     * "auto"], mode 3 matches the second entry and gives true. Because unrecognised strings map to
     * 2, any such option counts as support for ASPECT_16_9.
     */
    public static boolean isODMSupportAspectMode(DeviceWrapper deviceWrapper, int mode) {
        boolean isSupport = false;
        List<String> aspectOptions = getODMDisplayAspectOptions(deviceWrapper);
        if (aspectOptions != null) {
            for (String aspectOption : aspectOptions) {
                int optionMode = convertAspectStringToAspectMode(aspectOption);
                if (mode == optionMode) {
                    isSupport = true;
                    break;
                }
            }
        }
        return isSupport;
    }

    /**
     * Exact, case-sensitive match on four strings: "1:1" gives 0, "4:3" gives 1, "16:9" gives 2
     * and "auto" gives 3. A null or any other string also gives 2.
     */
    public static int convertAspectStringToAspectMode(String aspectString) {
        int defaultAspectMode;
        if (aspectString == null) {
            defaultAspectMode = 2;
        } else {
            switch (aspectString) {
                case "1:1":
                    defaultAspectMode = ASPECT_1_1;
                    break;
                case "4:3":
                    defaultAspectMode = ASPECT_4_3;
                    break;
                case "16:9":
                    defaultAspectMode = ASPECT_16_9;
                    break;
                case "auto":
                    defaultAspectMode = ASPECT_ORIGIN;
                    break;
                default:
                    defaultAspectMode = 2;
                    break;
            }
        }
        return defaultAspectMode;
    }

    /**
     * The checks run in a fixed order and the first match wins: gateway, then NVR or touch NVR,
     * then a channel count of exactly 1, then group. A group reporting one channel is therefore
     * classed as single. A null wrapper, or a multi-channel device matching none of these, gives
     * DEVICE_TYPE_UNKNOWN, which every settings lookup here treats as no setting.
     */
    private static int getDeviceType(DeviceWrapper deviceWrapper) {
        if (deviceWrapper != null) {
            if (deviceWrapper.isGateway()) {
                return DEVICE_TYPE_GATEWAY;
            }
            if (deviceWrapper.isNVR() || deviceWrapper.isTouchNVR()) {
                return DEVICE_TYPE_NVR;
            }
            if (deviceWrapper.getChannelCount() == 1) {
                return DEVICE_TYPE_SINGLE;
            }
            if (deviceWrapper.isGroup()) {
                return DEVICE_TYPE_GROUP;
            }
        }
        return DEVICE_TYPE_UNKNOWN;
    }
}
