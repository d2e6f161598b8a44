/*
 * Holds a new review a user writes for a product: title, body, integer rating, the reviewer's id,
 * name and image, and the product's id, name, category and image URL. Callers fill it through
 * setters, and Gson writes it out under the annotated keys. Getters exist only for the product
 * category, id, name and rating.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ReviewSubmission {

    @SerializedName("productImageUrl")
    public String productImageUrl;

    @SerializedName("reviewBody")
    public String reviewBody;

    /**
     * Primitive int, so a rating never set through setUserProductRating stays 0; the setter does
     * no range check.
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

    /**
     * Uses the same key as ProductReview's category field.
     */
    @SerializedName("productCategory")
    public String productCategory;

    @SerializedName("productId")
    public String productId;

    @SerializedName("reviewerImage")
    public String reviewerImage;


    public String getProductCategory() {
        return productCategory;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getUserProductRating() {
        return userProductRating;
    }

    /**
     * Setters assign without checks, so empty strings are sent as given, while nulls are left out
     * under Gson's default settings.
     */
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

    public void setProductCategory(String productCategory){
        this.productCategory = productCategory;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

    public void setProductImageUrl(String productImageUrl){
        this.productImageUrl = productImageUrl;
    }

    public void setUserProductRating(int userProductRating){
        this.userProductRating = userProductRating;
    }

}
