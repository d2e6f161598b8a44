/*
 * Builder that inflates a menu resource into a MenuBuilder only to read each item's id and title,
 * then shows those titles as an AlertDialog list. Tap positions are mapped back to item ids
 * through the ids array, so listeners can switch on menu ids.
 */
package app.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A dialog listing the items of a menu resource. A tap closes it and passes the item's id (not
 * its position) to the listener as "which".
 */
public final class MenuDialog {

    public static class Builder {
        public final Context context;
        public String title;
        /**
         * Defaults to false, so unless it is set, back and outside taps do not close the dialog.
         */
        public boolean cancelable;
        public DialogInterface.OnClickListener listener;
        /**
         * Set through setMenu before show. With the default 0, inflating in show fails. The title,
         * cancelable and listener fields are set directly.
         */
        public int menuRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMenu(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public void show() {
            Menu menu = new MenuBuilder(context);
            new MenuInflater(context).inflate(menuRes, menu);
            // Both arrays are sized from menu.size() and filled in menu order, so row which of the
            // list matches ids[which].
            final int[] ids = new int[menu.size()];
            CharSequence[] titles = new CharSequence[menu.size()];
            for (int i = 0; i < menu.size(); i++) {
                ids[i] = menu.getItem(i).getItemId();
                titles[i] = menu.getItem(i).getTitle();
            }
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onClick(dialog, ids[which]);
                            }
                        }
                    })
                    .show();
        }
    }
}
