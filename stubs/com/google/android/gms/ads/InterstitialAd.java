// Stand-in for Google's ad service (not served by any registry here): a full-screen ad that, once
// loaded, is shown and closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {}

  public void setAdUnitId(String adUnitId) {}

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdLoading.later(new Runnable() {
      @Override
      public void run() {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
      }
    });
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    if (listener != null) listener.onAdClosed();
  }
}
