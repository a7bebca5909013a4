// Stand-in for Google's ad service (not served by any registry here): only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdClosed() {}
}
