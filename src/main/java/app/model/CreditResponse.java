/*
 * Holds the server's answer to a credit request: the request id, user id and mobile number, the
 * requested and credited amounts as strings, two status flags and a message.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CreditResponse {

    @SerializedName("responseMessage")
    public String responseMessage;

    /**
     * Amounts stay as text, so any arithmetic has to parse them first.
     */
    @SerializedName("creditRequestAmount")
    public String creditRequestAmount;

    /**
     * Boxed Booleans are null, not false, when the JSON leaves them out; unboxing such a null into
     * a boolean throws NullPointerException.
     */
    @SerializedName("isCredited")
    public Boolean isCredited;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("creditedAmount")
    public String creditedAmount;

    @SerializedName("isProcessed")
    public Boolean isProcessed;

    @SerializedName("mobileNumber")
    public String mobileNumber;

    public String getCreditRequestAmount() {
        return creditRequestAmount;
    }

    public String getCreditedAmount() {
        return creditedAmount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Boolean getIsProcessed() {
        return isProcessed;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public String toString() {
        // Debug string covering all eight fields.
        return "ClassPojo [responseMessage = " + responseMessage + ", creditRequestAmount = " + creditRequestAmount + ", isCredited = " + isCredited + ", requestId = " + requestId + ", userId = " + userId + ", creditedAmount = " + creditedAmount + ", isProcessed = " + isProcessed + ",  mobileNumber = " + mobileNumber + "]";
    }
}
