package app.listeners;

import com.org.xperto.activities.TopRecentReviews;

import java.util.List;

import app.models.Review;

/**
 * Subclassing keeps List<Review> as the generic superclass type, readable through reflection.
 */
public class TopRecentReviewsTypeToken extends d.g.d.c.a_2<List<Review>>
{
    public TopRecentReviewsTypeToken(TopRecentReviews.LoadTopReviewsTask loadtopreviewstask)
    {
    }
}
