package com.meizu.cloud.pushsdk.handler;

/**
 * Stand-in for the Meizu push SDK's notification message (a push SDK that no registry serves): the
 * app-defined content that the sender put into the notification.
 */
public class MzPushMessage {

    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public void setSelfDefineContentString(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }
}
