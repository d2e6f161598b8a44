/*
 * A group row's click toggles it between expand and collapse. Each finds its group in the
 * adapter's items list by adapter position, records the new state on the group and in the
 * adapter's expandedStates, then splices the children into or out of that list and notifies that
 * range. Both methods cast callback to AdapterBridge, so the host must be one; with no callback
 * set, only the holder's own flag changes.
 */
package app.expandable;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.group.ExpandableGroup;
import app.expandable.group.ExpandableGroupBase;

import java.util.List;

/**
 * Base view holder for group rows; a click toggles the group between
 * expanded and collapsed, inserting or removing its children in the adapter.
 *
 * @param <P> group type
 * @param <C> child type
 */

public class ExpandableViewHolder<P extends ExpandableGroupBase<C>, C> extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    /**
     * Holder-local flag that onClick reads to choose a direction; the group's own expanded flag is
     * what stops a second insert or remove.
     */
    public boolean expanded = false;
    public ExpandableHost callback;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isExpandable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void collapse() {
        expanded = false;
        if (callback != null) {
            int position = getAdapterPosition();
            ExpandableAdapter adapter = ((AdapterBridge) callback).adapter;
            ExpandableGroup group = (ExpandableGroup) adapter.items.get(position);
            if (group.expanded) {
                group.expanded = false;
                adapter.expandedStates.put(group.id, false);
                List children = group.getChildren();
                if (children != null) {
                    int size = children.size();
                    // Removing from the last child back to the first keeps the lower indices
                    // valid: a group at 3 with two children removes index 5, then 4.
                    for (int i = size - 1; i >= 0; i--) {
                        adapter.items.remove(position + i + 1);
                    }
                    // The first removed row sits right after the group, so the notified range
                    // starts one past it.
                    position++;
                    adapter.notifyItemRangeRemoved(position, size);
                }
            }
        }
    }

    public void expand() {
        expanded = true;
        if (callback != null) {
            int position = getAdapterPosition();
            ExpandableAdapter adapter = ((AdapterBridge) callback).adapter;
            ExpandableGroup group = (ExpandableGroup) adapter.items.get(position);
            if (!group.expanded) {
                group.expanded = true;
                adapter.expandedStates.put(group.id, true);
                List children = group.getChildren();
                if (children != null) {
                    int size = children.size();
                    for (int i = 0; i < size; i++) {
                        // Children go in order right after the group: a group at 3 with two
                        // children fills indices 4 and 5.
                        adapter.items.add(position + i + 1, children.get(i));
                    }
                    adapter.notifyItemRangeInserted(position + 1, size);
                }
            }
        }
    }

    interface ExpandableHost {

    }
}
