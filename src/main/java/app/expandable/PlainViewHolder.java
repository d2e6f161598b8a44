/*
 * Holder for rows that are not groups; it only wraps its item view.
 */
package app.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlainViewHolder<C> extends RecyclerView.ViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
