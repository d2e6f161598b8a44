/*
 * Collects the data for posting a comment on a product: the product's name, id, image and
 * category, the commenting user's name, id and image, and the comment text. It has setters only,
 * so a caller fills it field by field and Gson writes it out under the annotated keys. Fields left
 * unset stay null, and Gson's default settings leave null fields out of the JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class CommentRequest {

    @SerializedName("productName")
    public String productName;
    @SerializedName("userName")
    public String userName;
    @SerializedName("productImageUrl")
    public String productImageUrl;
    @SerializedName("userImage")
    public String userImage;
    @SerializedName("productId")
    public String productId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("productCategory")
    public String productCategory;
    @SerializedName("comment")
    public String comment;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
