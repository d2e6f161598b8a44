/*
 * Supplies constant left and right insets that the divider decoration subtracts from the parent's
 * padded width when drawing each divider, whatever the row or parent.
 */
package app.decor;

import androidx.recyclerview.widget.RecyclerView;

public class FixedSpacingProvider implements SpacingItemDecoration.SpacingProvider {
            public final int leftSpacing;
            public final int rightSpacing;

            public FixedSpacingProvider(SpacingItemDecoration.SpacingBuilder spacingItemDecoration, int leftSpacing, int rightSpacing) {
                super();
                this.leftSpacing = leftSpacing;
                this.rightSpacing = rightSpacing;
            }

            @Override
            public int getRightSpacing(int position, RecyclerView parent) {
                // Both getters ignore their arguments; with left 16 and right 8, every divider
                // starts 16 pixels in and ends 8 pixels short.
                return this.rightSpacing;
            }

            @Override
            public int getLeftSpacing(int position, RecyclerView parent) {
                return this.leftSpacing;
            }
        }
