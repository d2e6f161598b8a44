// Stand-in for com.crashlytics.android.Crashlytics of the Crashlytics SDK (not served by any
// registry): a Kit that does no crash reporting.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
