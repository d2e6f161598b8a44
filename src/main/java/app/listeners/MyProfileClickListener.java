/*
 * Calls MyProfileActivity.loadProfileFor with true on each click. The clicked view is not used.
 */
package app.listeners;

import android.view.View;

import com.org.xperto.activities.MyProfileActivity;

public class MyProfileClickListener implements View.OnClickListener {

    public final MyProfileActivity activity;

    public MyProfileClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyProfileActivity.loadProfileFor(activity, true);
    }
}
