/*
 * Default divider filter installed by DividerBuilder, answering false for every position and
 * parent.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

public class NoDividerFilter implements DividerItemDecoration.DividerFilter {

            public NoDividerFilter(DividerItemDecoration.DividerBuilder dividerItemDecoration) {
                super();
            }

            public boolean shouldDraw(int position, RecyclerView parent) {
                return false;
            }
        }
