/*
 * Base adapter for a mixed list of group rows and child rows, which it tells apart by whether an
 * item is an ExpandableGroup. Subclasses supply the creation and binding for each kind, and this
 * class routes RecyclerView's calls to them with the matching casts. Each new group holder is
 * given an AdapterBridge over this adapter as its callback.
 */
package app.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.expandable.group.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter over groups and, after each expanded group, its children. items is that
 * flat list; ExpandableViewHolder inserts and removes the children when a group opens or closes.
 *
 * @param <G>   group type
 * @param <C>   child type
 * @param <GVH> group view holder
 * @param <CVH> child view holder
 */
public abstract class ExpandableAdapter<G extends ExpandableGroup<C>, C, GVH extends ExpandableViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    /**
     * Holds groups and children side by side. It starts as a copy of the given groups, so later
     * changes here never touch the caller's list. Adapter position i is always items.get(i).
     */
    public final List<Object> items;
    /** Expanded state by group id. */
    public final Map<Object, Boolean> expandedStates = new HashMap<>();

    public ExpandableAdapter(List<G> groups) {
        this.items = new ArrayList<Object>(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int position, G group);

    public abstract void onBindChildViewHolder(CVH holder, int position, C child);

    @Override
    public int getItemViewType(int position) {
        // A child that is itself an ExpandableGroup would be treated as a group row, so the child
        // type must not extend ExpandableGroup.
        return items.get(position) instanceof ExpandableGroup ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Set once when the holder is created, before any bind, so a recycled group holder
            // still reaches this adapter.
            holder.callback = new AdapterBridge(this);
            // Holders that are not expandable toggle through their own listeners.
            if (holder.isExpandable()) {
                holder.itemView.setOnClickListener(holder);
            }
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_GROUP) {
            // These casts are unchecked. A wrong holder or item type shows up as a
            // ClassCastException during binding, not at compile time.
            onBindGroupViewHolder((GVH) holder, position, (G) items.get(position));
        } else {
            onBindChildViewHolder((CVH) holder, position, (C) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
