/*
 * Callbacks an ad handler uses to report ad progress, from loading and display through clicks and
 * rewards to dismissal or failure.
 */
package com.dalvafen.modulelogin.util;

public interface AdListener {
    void onAdReady();

    void onAdLoading(String url, String s);

    void onAdShow(boolean nb, Object... data);

    void onAdClick(String from);

    void onAdDismissed();

    void onAdReward();

    void onAdFailed(boolean rewards, String adId);
}
