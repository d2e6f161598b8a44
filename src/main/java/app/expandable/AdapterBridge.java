/*
 * Wraps an ExpandableAdapter as the host that ExpandableViewHolder casts back to reach its
 * adapter.
 */
package app.expandable;

public class AdapterBridge implements ExpandableViewHolder.ExpandableHost {
        public final ExpandableAdapter adapter;

        public AdapterBridge(ExpandableAdapter adapter) {
          this.adapter = adapter;
        }

    }
