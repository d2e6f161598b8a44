package app.listeners;

import com.org.xperto.activities.QuestionActivity;

import java.util.List;

import app.model.Question;

/**
 * Subclassing keeps List<Question> as the generic superclass type, readable through reflection.
 */
public class QuestionListTypeToken extends d.g.d.c.a_2<List<Question>>
{
    public QuestionListTypeToken(QuestionActivity.RecentQuestionsTask recentquestionstask)
    {
    }
}
