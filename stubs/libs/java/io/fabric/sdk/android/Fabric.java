// Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (not served by any registry):
// with(Context, Kit...) only logs the kits locally; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "stand-in: " + kit.getClass().getSimpleName() + " not started (" + context.getClass().getSimpleName() + ")");
        }
        return new Fabric();
    }
}
