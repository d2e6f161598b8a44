/*
 * Gson TypeToken subclass recording List<Category> as its generic type, so category JSON
 * deserializes into a typed list.
 */
package app.listeners;

import app.model.Category;

import com.org.xperto.activities.RecentReviewActivity;

import java.util.List;

public class RecentReviewQuestionListToken extends com.google.gson.reflect.TypeToken<List<Category>> {
    public RecentReviewQuestionListToken(RecentReviewActivity.CategoriesTask questionListTask) {
    }
}
