/*
 * Shared constant values for the display screens: split counts, string keys, PTZ limits, aspect
 * ids, window tags and capture ids.
 */
package com.bravora.modulemain.helper.display;

public class DisplayConstants {

    /**
     * The same split counts as VALUE_SPLITS in DisplayResourceCollection.
     */
    public static final int[] SPLIT_MODE = {1, 4, 6, 8, 9, 13, 16};
    public static final String UPDATE_4G_TRAFFIC = "update_4g_traffic";

    /**
     * One action name plus the keys that carry a device key and one or more file names with it.
     */
    public static final String THUMB_UPDATE_ACTION = "action_update_thumb";
    public static final String THUMB_UPDATE_DEVICE_KEY = "thumb_update_device_key";
    public static final String THUMB_UPDATE_FILE_NAME = "thumb_update_file_name";
    public static final String THUMB_UPDATE_FILE_NAMES = "thumb_update_file_names";

    public static final int MAX_PTZ_SPEED_VALUE = 8;
    public static final int MAX_PTZ_PRESET_NUMBER = 255;
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int.
     */
    public static final int DAY_TIME_MS = 24*3600*1000;

    /**
     * Aspect ratio choices numbered 0 to 3.
     */
    public static final int ASPECT_1_1 = 0;
    public static final int ASPECT_4_3 = 1;
    public static final int ASPECT_16_9 = 2;
    public static final int ASPECT_ORIGIN = 3;

    /**
     * Tags are distinct small hex ids, one per dialog or popup window.
     */
    public static final int TAG_ASPECT_DIALOG = 0x58;
    public static final int TAG_SPLIT_WINDOW = 0x59;
    public static final int TAG_PTZ_SPEED_DIALOG = 0x6f;
    public static final int TAG_DEFINITION_WINDOW = 0x70;
    public static final int TAG_DISPLAY_MODE_WINDOW = 0x71;
    public static final int TAG_PLAYBACK_CHANNEL = 0x72;
    public static final int TAG_PTZ_SPEED_WINDOW = 0x73;
    public static final int TAG_REAL_TIME_CHANNEL = 0x73;
    public static final int TAG_REPLAY_MODE_WINDOW = 0x74;


    /**
     * Capture source choices numbered 0 to 2.
     */
    public static final int CAPTURE_ORIGIN_SOURCE = 0;
    public static final int CAPTURE_SURFACE = 1;
    public static final int CAPTURE_HARDWARE = 2;
}
