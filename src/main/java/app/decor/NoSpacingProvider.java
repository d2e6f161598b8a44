/*
 * Default spacing provider installed by SpacingBuilder, giving zero insets on both sides so that
 * dividers reach the parent's padding edges.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

public class NoSpacingProvider implements SpacingItemDecoration.SpacingProvider {
            public NoSpacingProvider(SpacingItemDecoration.SpacingBuilder spacingItemDecoration) {
                super();
            }

            @Override
            public int getRightSpacing(int position, RecyclerView parent) {
                // Zero for every row, so divider bounds come only from padding and translation.
                return 0;
            }

            @Override
            public int getLeftSpacing(int position, RecyclerView parent) {
                return 0;
            }
        }
