package app.listeners;

import com.google.gson.reflect.TypeToken;
import com.org.xperto.activities.UserReviewActivity;

import app.model.UserReview;

import java.util.List;

// Type token for parsing a list of user reviews
public class UserReviewListTypeToken extends TypeToken<List<UserReview>> {

    /**
     * Gson reads the generic list type from this subclass; the constructor stores nothing.
     */
    public UserReviewListTypeToken(UserReviewActivity.ReviewFetchTask task) {
    }
}
