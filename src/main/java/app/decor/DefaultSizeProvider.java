/*
 * Supplies the fallback divider thickness for color dividers when the builder gives no size
 * provider.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultSizeProvider implements DividerItemDecoration.SizeProvider {
            public DefaultSizeProvider(DividerItemDecoration dividerBuilder) {
                super();
            }

            @Override
            public int getSize(int position, RecyclerView parent) {
                // Same value for every position and parent: two pixels of stroke width.
                return 2; // if color
            }
        }
