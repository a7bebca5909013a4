// Stand-in for Google's ad service (not served by any registry here): a rewarded "video" that, once
// loaded, plays at once when shown and grants its reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdLoading;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private RewardedVideoAdListener listener;
  private boolean loaded;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(String adUnitId, AdRequest request) {
    AdLoading.later(new Runnable() {
      @Override
      public void run() {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    listener.onRewardedVideoAdOpened();
    listener.onRewardedVideoStarted();
    listener.onRewardedVideoCompleted();
    listener.onRewarded(new RewardItem() {});
    listener.onRewardedVideoAdClosed();
  }
}
