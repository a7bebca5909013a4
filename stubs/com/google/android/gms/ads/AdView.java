// Stand-in for Google's ad service (not served by any registry here): a banner that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  private AdListener listener;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    AdLoading.later(new Runnable() {
      @Override
      public void run() {
        if (listener != null) listener.onAdLoaded();
      }
    });
  }
}
