/*
 * Gives every row the same divider thickness, fixed at construction.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

public class FixedSizeProvider implements DividerItemDecoration.SizeProvider {
            public final int size;

            public FixedSizeProvider(DividerItemDecoration.DividerBuilder dividerBuilder, int size) {
                super();
                this.size = size;
            }

            @Override
            public int getSize(int position, RecyclerView parent) {
                // Position and parent are ignored, so a size of 4 yields 4 for every row.
                return this.size;
            }
        }
