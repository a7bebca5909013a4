// Stand-in for Google's ad service (not served by any registry here): only what MainActivity calls.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoStarted();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoAdOpened();

  void onRewardedVideoAdLoaded();

  void onRewardedVideoCompleted();

  void onRewardedVideoAdClosed();

  void onRewarded(RewardItem rewardItem);
}
