/*
 * Closes the add-answer screen on click, first setting the window's animation style to the fade
 * style so that finishing uses it.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.R;
import com.org.xperto.activities.AddAnswerActivity;

public class AddAnswerCancelListener implements View.OnClickListener {

    public final AddAnswerActivity activity;

    public AddAnswerCancelListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        activity.finish();
    }
}
