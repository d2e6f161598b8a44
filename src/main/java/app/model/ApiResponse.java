/*
 * Carries a generic server reply: a text body and a numeric code, mapped by Gson to the keys
 * "responseBody" and "responseCode".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable{

    @SerializedName("responseBody")
    public String responseBody;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("responseCode")
    public int responseCode;


    public String getResponseBody() {
        return responseBody;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseBody(String responseBody){
        this.responseBody = responseBody;
    }

    public void setResponseCode(int responseCode){
        this.responseCode = responseCode;
    }
}
