// Stand-in for Google's ad service (not served by any registry here): only what MainActivity calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {}
