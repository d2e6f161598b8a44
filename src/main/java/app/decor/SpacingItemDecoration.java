/*
 * Adds per-side spacing to the divider decoration and resolves the divider thickness that both
 * offsets and drawing use. SpacingBuilder extends the divider builder with a spacing provider that
 * defaults to zero insets.
 */
package app.decor;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends DividerItemDecoration {

    public SpacingProvider spacingProvider;

    public SpacingItemDecoration(SpacingBuilder spacingBuilder) {
        super(spacingBuilder);
        this.spacingProvider = spacingBuilder.spacingProvider;
    }

    public final int getDividerSize(int position, RecyclerView parent) {
        // Priority order: paint stroke width, then size provider, then the drawable's intrinsic
        // height; if none is available, the call throws.
        if (this.paintProvider != null) {
            return (int) this.paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (this.sizeProvider != null) {
            return this.sizeProvider.getSize(position, parent);
        } else if (this.drawableProvider != null) {
            // Works only for a DrawableDivider; the platform returns -1 for a drawable with no
            // intrinsic height.
            return ((DrawableDivider) this.drawableProvider).drawable.getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }
    }

    public interface SpacingProvider {
        int getLeftSpacing(int position, RecyclerView parent);

        int getRightSpacing(int position, RecyclerView parent);
    }

    public static class SpacingBuilder extends DividerBuilder<SpacingBuilder> {
        public SpacingProvider spacingProvider;

        public SpacingBuilder(Context context) {
            super(context);
            this.spacingProvider = new NoSpacingProvider(this);
        }

    }
}
