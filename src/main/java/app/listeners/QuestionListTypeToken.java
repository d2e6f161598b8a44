/*
 * Gson type token for List<Question>; the task passed to the constructor is ignored and not
 * stored.
 */
package app.listeners;

import com.org.xperto.activities.QuestionActivity;

import java.util.List;

import app.model.Question;

public class QuestionListTypeToken extends com.google.gson.reflect.TypeToken<List<Question>>
{
    public QuestionListTypeToken(QuestionActivity.RecentQuestionsTask recentquestionstask)
    {
    }
}
