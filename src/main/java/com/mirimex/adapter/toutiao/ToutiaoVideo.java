/*
 * Loads and plays reward or full-screen video ads through the bytedance openadsdk and passes each
 * SDK callback on to an IDxAdListener. The KEY_AD_TYPE entry of sizeJson picks the path:
 * TYPE_REWARD selects reward video, and any other value selects full-screen video. Some listener
 * classes declare onAdReward themselves. For them, load only fetches the ad into static fields,
 * and show plays it once the cached callback has marked it ready. For all other listeners, show
 * goes straight to load, which plays the ad as soon as it arrives. The loaded ads and ready flags
 * are static, so a show on one instance can play what another instance loaded.
 */
package com.mirimex.adapter.toutiao;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mirimex.Ut;
import com.mirimex.ad.DxAdError;
import com.mirimex.ad.IDxAd;
import com.mirimex.ad.IDxAdListener;

import org.json.JSONObject;

public class ToutiaoVideo implements IDxAd {
	/**
	 * Target of every callback below; load and show replace it, so callbacks from an earlier
	 * request on this instance reach the latest listener.
	 */
	IDxAdListener listener;
	/**
	 * Set true only by the cached callback; cleared on a load error, on delivery of a new reward
	 * ad, and after show plays the ad. The flags are shared by all instances.
	 */
	static boolean rewardVideoReady;
	static boolean fullScreenVideoReady;
	/**
	 * Last ad object the SDK delivered, kept statically so that show can play what load fetched.
	 */
	static TTRewardVideoAd rewardVideoAd;
	static TTFullScreenVideoAd fullScreenVideoAd;
	/**
	 * Set by the latest load or show call; isReady reads it to decide which ad and which flag to
	 * check.
	 */
	private boolean isReward;

	public ToutiaoVideo() {

	}

	@Override
	public void load(final Activity context, ViewGroup parent, String posId,
			JSONObject sizeJson, final IDxAdListener listener) {
		this.listener = listener;
		// optString yields an empty string for a missing key, which fails the TYPE_REWARD test and
		// selects the full-screen path.
		String type = sizeJson.optString(ToutiaoUtil.KEY_AD_TYPE);
		isReward = type != null && ToutiaoUtil.TYPE_REWARD.equals(type);
		// 步骤1:创建TTAdNative对象,用于调用广告请求接口
		TTAdNative mTTAdNative = TTAdSdk.getAdManager()
				.createAdNative(context);

		// 步骤2:创建AdSlot对象,用于传递广告请求参数
		// 横屏时为2,竖屏时为1
		int orientation = ToutiaoUtil.isLandscape(context) ? 2 : 1;
		AdSlot.Builder adb = new AdSlot.Builder().setCodeId(posId)
				.setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
				.setOrientation(orientation);
		// 激励视频
		if (isReward) {
			adb.setUserID("");// 用户id,必传参数
		}
		AdSlot adSlot = adb.build();
		// 步骤3:调用loadRewardVideoAd或loadFullScreenVideoAd异步请求接口.
		if (isReward) {
			mTTAdNative.loadRewardVideoAd(adSlot,
					new TTAdNative.RewardVideoAdListener() {
						@Override
						public void onError(int code, String message) {
							String error = "reward video error. fail code: "
									+ code + "msg: " + message;
							Ut.logI(error);
							// Clearing the flag stops show and isReady from treating an earlier
							// cached ad as playable after a failed request.
							rewardVideoReady = false;
							if (ToutiaoVideo.this.listener != null) {
								ToutiaoVideo.this.listener
										.onAdFailed(new DxAdError(
												110, error));
							}
						}

						// 视频广告加载后,视频资源缓存到本地的回调
						@Override
						public void onRewardVideoCached() {
							Ut.logI("reward video ad onFullScreenVideoCached");
							// Only this callback makes the ad playable through show, so
							// reward-capable listeners should wait for onAdReady before calling
							// show.
							rewardVideoReady = true;
							if (ToutiaoVideo.this.listener != null) {
								ToutiaoVideo.this.listener.onAdReady();
							}
						}

						// 视频广告加载完成的回调
						@Override
						public void onRewardVideoAdLoad(
								TTRewardVideoAd ttRewardVideoAd) {
							if (ttRewardVideoAd == null) {
								Ut.logI("reward video ad obj is null");
								if (ToutiaoVideo.this.listener != null) {
									ToutiaoVideo.this.listener
											.onAdFailed(new DxAdError(
													110,
													"ttRewardVideoAd is null"));
								}
								return;
							}
							// A newly delivered ad starts out not ready and stays that way until
							// onRewardVideoCached sets the flag.
							rewardVideoReady = false;
							rewardVideoAd = ttRewardVideoAd;
							rewardVideoAd
									.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

										@Override
										public void onAdShow() {
											// Reward-capable listeners hear of the display here;
											// other listeners get onAdShow only after playback,
											// from onVideoComplete.
											if (ToutiaoVideo.this.listener != null&& isHasRewardMethod(ToutiaoVideo.this.listener)) {
												ToutiaoVideo.this.listener
														.onAdShow();
											}
										}

										@Override
										public void onAdVideoBarClick() {
											if (ToutiaoVideo.this.listener != null) {
												ToutiaoVideo.this.listener
														.onAdClick();
											}
										}

										@Override
										public void onAdClose() {
											if (ToutiaoVideo.this.listener != null) {
												ToutiaoVideo.this.listener
														.onAdDismissed();
											}
										}

										// 视频播放完成回调
										@Override
										public void onVideoComplete() {
											Ut.logI("reward video ad onVideoComplete");
											if (ToutiaoVideo.this.listener != null) {
												// Reward-capable listeners receive onAdReward only
												// from onRewardVerify when verification succeeds.
												if (!isHasRewardMethod(ToutiaoVideo.this.listener)) {
													ToutiaoVideo.this.listener
															.onAdShow();
												}
											}
										}

										@Override
										public void onVideoError() {
											if (ToutiaoVideo.this.listener != null) {
												ToutiaoVideo.this.listener
														.onAdFailed(new DxAdError(
																110,
																"onVideoError"));
											}
										}

										// 视频播放完成后，奖励验证回调。rewardVerify：是否有效，
										// rewardAmount：奖励数量，rewardName：奖励名称
										@Override
										public void onRewardVerify(
												boolean rewardVerify,
												int rewardAmount,
												String rewardName,
												int errorCode, String errorMsg) {
											Ut.logI("onRewardVerify: "
													+ rewardVerify
													+ "rewardAmount: "
													+ rewardAmount
													+ "rewardName: "
													+ rewardName + " errorCode:"
													+ errorCode + " errorMsg:"
													+ errorMsg);
											// A failed verification notifies no one. A listener
											// without onAdReward gets onAdShow here as well as
											// from onVideoComplete.
											if (rewardVerify) {
												if (ToutiaoVideo.this.listener != null) {
													if (isHasRewardMethod(ToutiaoVideo.this.listener)) {
														ToutiaoVideo.this.listener
																.onAdReward();
													} else {
														ToutiaoVideo.this.listener
																.onAdShow();
													}
												}
											}
										}

										// Skipping a reward video sends nothing to the listener.
										@Override
										public void onSkippedVideo() {
										}
									});
							// Listeners without onAdReward reached load from show and never call
							// show again, so the ad plays right after delivery.
							if (!isHasRewardMethod(ToutiaoVideo.this.listener)) {
								rewardVideoAd.showRewardVideoAd(context);
							}
						}
					});
		} else {
			mTTAdNative.loadFullScreenVideoAd(adSlot,
					new TTAdNative.FullScreenVideoAdListener() {
						@Override
						public void onError(int code, String message) {
							String error = "full video error. fail code: "
									+ code + "msg: " + message;
							Ut.logI(error);
							fullScreenVideoReady = false;
							if (ToutiaoVideo.this.listener != null) {
								ToutiaoVideo.this.listener
										.onAdFailed(new DxAdError(
												110, error));
							}
						}

						@Override
						public void onFullScreenVideoCached() {
							Ut.logI("full video ad onFullScreenVideoCached");
							// As on the reward path, this callback is what lets a later show play
							// the full-screen ad.
							fullScreenVideoReady = true;
							if (ToutiaoVideo.this.listener != null) {
								ToutiaoVideo.this.listener.onAdReady();
							}
						}

						@Override
						public void onFullScreenVideoAdLoad(
								TTFullScreenVideoAd ttFullScreenVideoAd) {
							if (ttFullScreenVideoAd == null) {
								Ut.logI("full video ad obj is null");
								if (ToutiaoVideo.this.listener != null) {
									ToutiaoVideo.this.listener
											.onAdFailed(new DxAdError(
													110,
													"ttFullScreenVideoAd is null"));
								}
								return;
							}
							fullScreenVideoAd = ttFullScreenVideoAd;
									fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

										@Override
										public void onAdShow() {
											if (ToutiaoVideo.this.listener != null&& isHasRewardMethod(ToutiaoVideo.this.listener)) {
												ToutiaoVideo.this.listener
														.onAdShow();
											}
										}

										@Override
										public void onAdVideoBarClick() {
											if (ToutiaoVideo.this.listener != null) {
												ToutiaoVideo.this.listener
														.onAdClick();
											}
										}

										@Override
										public void onAdClose() {
											if (ToutiaoVideo.this.listener != null) {
												ToutiaoVideo.this.listener
														.onAdDismissed();
											}
										}

										// 视频播放完成回调
										@Override
										public void onVideoComplete() {
											Ut.logI("full video ad onVideoComplete");
											if (ToutiaoVideo.this.listener != null) {
												// On this path, finishing the video is itself the
												// reward for reward-capable listeners; the reward
												// path waits for onRewardVerify instead.
												if (isHasRewardMethod(ToutiaoVideo.this.listener)) {
													ToutiaoVideo.this.listener
															.onAdReward();
												} else {
													ToutiaoVideo.this.listener
															.onAdShow();
												}
											}
										}

										// A skipped full-screen video grants no reward; other
										// listeners get onAdShow as on completion.
										@Override
										public void onSkippedVideo() {
											Ut.logI("full video ad onSkippedVideo");
											if (ToutiaoVideo.this.listener != null) {
												if (!isHasRewardMethod(ToutiaoVideo.this.listener)) {
													ToutiaoVideo.this.listener
														.onAdShow();
												}
											}
										}
									});
							// Same immediate play as on the reward path for listeners that
							// bypassed the cache.
							if (!isHasRewardMethod(ToutiaoVideo.this.listener)) {
								fullScreenVideoAd.showFullScreenVideoAd(context);
							}
						}
					});
		}
	}

	@Override
	public void show(Activity context, final ViewGroup parent, String posId,
			JSONObject sizeJson, final IDxAdListener listener) {
		// Listeners without a declared onAdReward skip the cache: load fetches the ad, and its
		// load callback plays it at once.
		if (!isHasRewardMethod(listener)) {
			load(context, parent, posId, sizeJson, listener);
			return;
		}
		this.listener = listener;
		String type = sizeJson.optString(ToutiaoUtil.KEY_AD_TYPE);
		isReward = type != null && ToutiaoUtil.TYPE_REWARD.equals(type);
		if (isReward) {
			// Playing needs both a delivered ad and the cached flag. For example, after
			// onRewardVideoAdLoad but before onRewardVideoCached the ad is non-null but not ready,
			// so the listener gets onAdFailed.
			if (rewardVideoAd != null) {
				if (rewardVideoReady) {
					rewardVideoAd.showRewardVideoAd(context);
					// Clearing the flag lets each cached ad play only once through show; a further
					// load is needed to play again.
					rewardVideoReady = false;
					return;
				} else if (listener != null) {
					listener.onAdFailed(new DxAdError(
							"The reward video is not ready."));
				}
			} else if (listener != null) {
				listener.onAdFailed(new DxAdError(110,
						"The reward video has not been loaded."));
			}
		} else {
			if (fullScreenVideoAd != null) {
				if (fullScreenVideoReady) {
					// The full-screen path follows the same rules: a null ad, or a delivered ad
					// not yet cached, produces onAdFailed instead of playback.
					fullScreenVideoAd.showFullScreenVideoAd(context);
					fullScreenVideoReady = false;
					return;
				} else if (listener != null) {
					listener.onAdFailed(new DxAdError(
							"The full video is not ready."));
				}
			} else if (listener != null) {
				listener.onAdFailed(new DxAdError(110,
						"The full video has not been loaded."));
			}
		}
	}

	@Override
	public void onPause(Activity context) {
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onStop(Activity context) {
	}

	@Override
	public void onDestory(Activity context) {
	}

	@Override
	public boolean isReady() {
		// Answers for whichever ad type the most recent load or show selected.
		if (isReward) {
			return rewardVideoAd != null && rewardVideoReady;
		} else {
			return fullScreenVideoAd != null && fullScreenVideoReady;
		}
	}

	/**
	 * getDeclaredMethod searches only the methods that the listener's own runtime class declares
	 * with no parameters, so an onAdReward inherited from a superclass does not count. A null
	 * listener throws inside the try and yields false.
	 */
	public boolean isHasRewardMethod(IDxAdListener listener) {
		try {
			listener.getClass().getDeclaredMethod("onAdReward");
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void setVisibility(boolean isVisibility) {
	}
}
