package app.listeners;

import app.model.Category;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

public class RecentReviewQuestionListToken extends d.g.d.c.a_2<List<Category>> {
    /**
     * The constructor argument is unused. This class only fixes the List<Category> type parameter.
     */
    public RecentReviewQuestionListToken(RecentReviewActivity.FetchCategoriesTask questionListTask) {
    }
}
