// Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (not served by any registry):
// only the type the app passes to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
