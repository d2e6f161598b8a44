package app.listeners;

import com.google.gson.reflect.TypeToken;
import com.org.xperto.activities.ReviewRequestActivity;

import app.model.CommentInfo;

import java.util.List;

// Type token for parsing the review request list
public class ReviewRequestTypeToken extends TypeToken<List<CommentInfo>> {

    /**
     * Gson reads the CommentInfo list type from this subclass; the task argument is not kept.
     */
    public ReviewRequestTypeToken(ReviewRequestActivity.ReviewRequestTask task) {
    }
}
