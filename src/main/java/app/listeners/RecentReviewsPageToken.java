/*
 * Gson TypeToken subclass recording List<UserReview>, so a page of category reviews deserializes
 * into a typed list.
 */
package app.listeners;

import app.model.UserReview;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

public class RecentReviewsPageToken extends com.google.gson.reflect.TypeToken<List<UserReview>>{
    public RecentReviewsPageToken(RecentReviewActivity.CategoryReviewsTask task) {
    }
}
