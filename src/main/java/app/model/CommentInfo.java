/*
 * Holds one comment on a product, with its request, product, commenter and comment text. Each
 * field maps to the JSON key given in its SerializedName annotation.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CommentInfo {
    @SerializedName("requestId")
    public String requestId;

    @SerializedName("productImageUrl")
    public String productImageUrl;

    /**
     * userId and userImage have no getter here, so callers read those public fields directly.
     */
    @SerializedName("userId")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("productCategory")
    public String productCategory;

    @SerializedName("productName")
    public String productName;

    @SerializedName("productId")
    public String productId;

    @SerializedName("comment")
    public String comment;


    /**
     * Every getter returns the field as stored, which is null until a value is set.
     */
    public String getComment() {
        return comment;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getRequestId() {
        return requestId;
    }

    @SerializedName("userImage")
    public String userImage;

    public String getUserName() {
        return userName;
    }

}
