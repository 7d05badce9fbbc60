// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization.InitializationStatus).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
