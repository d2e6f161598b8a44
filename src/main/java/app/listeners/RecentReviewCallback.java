/*
 * Completion callback for the recent-reviews screen whose onComplete does nothing; the constructor
 * ignores its activity argument.
 */
package app.listeners;

import com.org.xperto.activities.RecentReviewActivity;

import app.animation.CategoryListener;

public class RecentReviewCallback
    implements CategoryListener
{
    public RecentReviewCallback(RecentReviewActivity recentreviewactivity)
    {
    }

    public void onComplete()
    {
    }
}
