/*
 * Subclasses Gson's TypeToken so getType() yields List<Question>; the task argument is unused.
 */
package app.product.reviews;

import app.model.Question;

import java.util.List;

public class QuestionListTypeToken extends com.google.gson.reflect.TypeToken<List<Question>> {

    public QuestionListTypeToken(QuestionAnswerFragment.LoadQuestionsTask task) {
    }
}
