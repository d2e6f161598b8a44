package app.listeners;

import com.org.xperto.activities.TopRecentReviews;

import java.util.List;

import app.model.UserReview;

/**
 * Subclassing keeps List<UserReview> as the generic superclass type, readable through reflection.
 */
public class TopRecentReviewsTypeToken extends com.google.gson.reflect.TypeToken<List<UserReview>>
{
    public TopRecentReviewsTypeToken(TopRecentReviews.LoadTopReviewsTask loadtopreviewstask)
    {
    }
}
