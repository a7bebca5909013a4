// Stand-in for Google's ad service (not served by any registry here). No network and no real ad: a
// requested ad finishes loading on the main thread after LOAD_MILLIS, as a fetched one would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdLoading {
  public static final long LOAD_MILLIS = 1000;

  public static void later(Runnable loaded) {
    new Handler(Looper.getMainLooper()).postDelayed(loaded, LOAD_MILLIS);
  }
}
