/*
 * Gson TypeToken subclass whose generic superclass records List<Category>, letting Gson
 * deserialize JSON into a typed category list.
 */
package app.listeners;

import app.model.Category;

import com.org.xperto.activities.AddQuestionFromQaActivity;

import java.util.List;

public class AddQuestionListToken extends com.google.gson.reflect.TypeToken<List<Category>> {
    public AddQuestionListToken(AddQuestionFromQaActivity addQuestionFromQaActivity) {
    }
}
