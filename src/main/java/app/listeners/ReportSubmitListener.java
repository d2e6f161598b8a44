package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.org.xperto.activities.MainActivity;

import app.animation.ActionLogger;

public class ReportSubmitListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextInputEditText titleInput;
    public final TextInputEditText bodyInput;
    public final Dialog dialog;

    public ReportSubmitListener(MainActivity activity, TextInputEditText titleInput, TextInputEditText bodyInput, Dialog dialog) {
        this.activity = activity;
        this.titleInput = titleInput;
        this.bodyInput = bodyInput;
        this.dialog = dialog;
    }

    /**
     * Tracks every tap, even when validation fails.
     */
    @Override
    public void onClick(View view) {
        ActionLogger.track(MainActivity.getLogTag(activity) + " report submit");
        if (MainActivity.validatePasswordsFor(activity, titleInput, bodyInput)) {
            // The dialog is dismissed only when the task starts. Otherwise it stays open with the
            // input kept.
            if (d.g.b.a.d.d.a.b_2.b(activity)) {
                // Only the trimmed title text is passed to the task.
                activity.new ReportTask(null).execute(titleInput.getText().toString().trim());
                dialog.dismiss();
            } else d.g.b.a.d.d.a.b_2.a(view, activity);
        }
    }
}
