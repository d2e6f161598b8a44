/*
 * Holds a version code and a force-update flag read from JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersion implements Serializable {

    @SerializedName("forceUpdate")
    public boolean forceUpdate;

    /**
     * Boxed, so it is null rather than 0 when the JSON lacks the key.
     */
    @SerializedName("versionCode")
    public Integer versionCode;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public Integer getVersionCode() {
        return versionCode;
    }
}
