package com.bravora.modulemain.pojo;

/**
 * The alarm tones a device can play; the custom alarm-tone page lists its {@link VoiceListData}.
 */
public class WarnVoiceListInfo {

    /**
     * One alarm tone of the list.
     */
    public static class VoiceListData {
    }
}
