/*
 * Holds one review as shown in a product's review list. It has the reviewer's name, image,
 * reputation and expert value, the title, body, rating, helpful count, creation date and product
 * fields. Only the helpful count and hitFlag have setters, so these are the values code can update
 * in place after parsing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Review implements Serializable{

    @SerializedName("reviewId")
    public String reviewId;

    @SerializedName("productImageUrl")
    public String productImageUrl;

    @SerializedName("reviewBody")
    public String reviewBody;

    @SerializedName("reviewerImage")
    public String reviewerImage;

    @SerializedName("reviewerName")
    public String reviewerName;

    @SerializedName("reviewTitle")
    public String reviewTitle;

    @SerializedName("userId")
    public String userId;

    @SerializedName("helpfulCount")
    public int helpfulCount;

    /**
     * A nested JSON object parsed into ReviewDateInfo; there is no getter for it.
     */
    @SerializedName("dateCreated")
    public ReviewDateInfo dateCreated;

    /**
     * A String, not a boolean, so the JSON value is kept as text.
     */
    @SerializedName("isExpert")
    public String isExpert;

    @SerializedName("productId")
    public String productId;

    @SerializedName("reviewerReputation")
    public int reviewerReputation;

    @SerializedName("productName")
    public String productName;

    @SerializedName("hitFlag")
    public boolean hitFlag;

    @SerializedName("userProductRating")
    public int userProductRating;

    /**
     * The JSON key is "Viewtype" with a capital V. Gson fills objects through the implicit
     * no-argument constructor, so this stays 1 unless the JSON carries that key.
     */
    @SerializedName("Viewtype")
    public int viewType = 1;

    public int getHelpfulCount() {
        return helpfulCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getReviewBody() {
        return reviewBody;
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
    /**
     * Date parts of dateCreated, all kept as strings, including the millisecond and day counts
     * since the epoch.
     */
    private class ReviewDateInfo implements Serializable{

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

    public void setHelpfulCount(int helpfulCount){
        this.helpfulCount = helpfulCount;
    }
    public void setHitFlag(boolean hitFlag){
        this.hitFlag = hitFlag;
    }

    public int getViewType() {
        return viewType;
    }
}
