/*
 * Sends the profile image URL of the item at the stored position to the adapter's listener when
 * the view is tapped, and does nothing if no listener is set.
 */
package app.redeem;

import android.view.View;

public class FullImageClickListener implements View.OnClickListener {

    public final UserProfileAdapter adapter;
    public final int position;

    public FullImageClickListener(UserProfileAdapter userprofileadapter, int i) {
        this.adapter = userprofileadapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {

        if (adapter.listener != null) {
            adapter.listener.onUserSelected(adapter.items.get(position).getProfileImageUrl());
        }
    }

}
