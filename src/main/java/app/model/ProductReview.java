/*
 * Carries a user's review of a product along with product details: title, body, integer rating,
 * and the reviewer's name, id and image. Setters cover the review text, rating, reviewer, and the
 * product name and description. Product id, image and category are set through the public fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ProductReview {

    @SerializedName("productImageUrl")
    public String productImageUrl;

    @SerializedName("reviewBody")
    public String reviewBody;

    /**
     * Primitive int, so an unset rating is 0.
     */
    @SerializedName("userProductRating")
    public int userProductRating;

    @SerializedName("reviewTitle")
    public String reviewTitle;

    @SerializedName("productName")
    public String productName;

    @SerializedName("reviewerName")
    public String reviewerName;

    @SerializedName("userId")
    public String userId;

    @SerializedName("productDescription")
    public String productDescription;

    /**
     * The Java name differs from the JSON key: the value travels as "productCategory", but code
     * refers to it as category.
     */
    @SerializedName("productCategory")
    public String category;

    @SerializedName("productId")
    public String productId;

    @SerializedName("reviewerImage")
    public String reviewerImage;

    public void setProductDescription(String productDescription){
        this.productDescription = productDescription;
    }

    public void setProductName(String productName){
        this.productName = productName;
    }

    public void setReviewBody(String reviewBody){
        this.reviewBody = reviewBody;
    }


    public void setReviewTitle(String reviewTitle){
        this.reviewTitle = reviewTitle;
    }
    public void setReviewerImage(String reviewerImage){
        this.reviewerImage = reviewerImage;
    }
    public void setReviewerName(String reviewerName){
        this.reviewerName = reviewerName;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    public void setUserProductRating(int userProductRating){
        this.userProductRating = userProductRating;
    }
}
