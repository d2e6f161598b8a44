/*
 * Holds a review as it appears on a user's profile. It combines the review itself (title, body,
 * rating, helpful count, date, and the reviewer's name, image and reputation) with product data
 * such as id, name, image, category, a float product rating and a review count. UserProfile keeps
 * a list of these, and ProfileItems places that list in the reviews row. Only title, body, helpful
 * count and hitFlag can be changed through setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserReview implements Serializable{


    @SerializedName("reviewId")
    public String reviewId;

    @SerializedName("productImageUrl")
    public String productImageUrl;

    @SerializedName("reviewBody")
    public String reviewBody;

    @SerializedName("helpfulCount")
    public int helpfulCount;

    @SerializedName("reviewTitle")
    public String reviewTitle;

    @SerializedName("userId")
    public String userId;

    /**
     * Parsed into the inner UserReviewDateInfo; no getter exposes it.
     */
    @SerializedName("dateCreated")
    public UserReviewDateInfo dateCreated;

    /**
     * The reviewer's own integer rating, separate from the float productRating below.
     */
    @SerializedName("userProductRating")
    public int userProductRating;

    @SerializedName("productName")
    public String productName;

    @SerializedName("productId")
    public String productId;

    @SerializedName("productCategory")
    public String productCategory;

    /**
     * Kept as text, like Review.isExpert.
     */
    @SerializedName("isExpert")
    public String isExpert;

    /**
     * False when the key is absent from the JSON.
     */
    @SerializedName("hitFlag")
    public boolean hitFlag;

    @SerializedName("reviewerName")
    public String reviewerName;

    @SerializedName("reviewerImage")
    public String reviewerImage;

    /**
     * A float, so fractional ratings such as 3.5 survive parsing, unlike the int
     * userProductRating.
     */
    @SerializedName("productRating")
    public float productRating;

    @SerializedName("reviewCount")
    public int reviewCount;

    @SerializedName("reviewerReputation")
    public int reviewerReputation;

    public void setReviewBody(String reviewBody){
        this.reviewBody = reviewBody;
    }


    public void setReviewTitle(String reviewTitle){
        this.reviewTitle = reviewTitle;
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

    public float getProductRating() {
        return productRating;
    }

    public String getReviewBody() {
        return reviewBody;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public String getReviewerImage() {
        return reviewerImage;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public int getReviewerReputation() {
        return reviewerReputation;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserProductRating() {
        return userProductRating;
    }

    public boolean isHitFlag() {
        return hitFlag;
    }

    public int getHelpfulCount() {
        return helpfulCount;
    }

    public String getProductCategory() {
        return productCategory;
    }
    /**
     * Holds the date parts as strings, matching Review's date type field for field; as a
     * non-static inner class, each instance belongs to a UserReview.
     */
    public class UserReviewDateInfo implements Serializable{

        @SerializedName("day")
        public String day;

        @SerializedName("millisSinceEpoch")
        public String millisSinceEpoch;

        @SerializedName("daysSinceEpoch")
        public String daysSinceEpoch;

        @SerializedName("month")
        public String month;

        @SerializedName("year")
        public String year;
    }
    /**
     * Plain assignment, so a new helpful count replaces the old one rather than adding to it.
     */
    public void setHelpfulCount(int helpfulCount){
        this.helpfulCount = helpfulCount;
    }
    public void setHitFlag(boolean hitFlag){
        this.hitFlag = hitFlag;
    }

}
