/*
 * Draws a divider below each row of a RecyclerView, or above it in a reverse layout, and reserves
 * space for it, using either a themed or supplied drawable or a colored line. A DividerBuilder
 * collects the providers and flags, and the constructor picks a DividerType from them. Both
 * getItemOffsets and onDraw use getLastRowSize to skip the last row and getSpanIndex to key
 * per-row sizes. Both also cast this to SpacingItemDecoration for divider size and side spacing,
 * so they only work when the object is that subclass.
 */
package app.decor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute lookup for the platform list divider, read only when neither a drawable nor
     * a color is supplied.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    public ColorProvider colorProvider;
    public PaintProvider paintProvider;
    public Paint paint;
    public DrawableProvider drawableProvider;
    public SizeProvider sizeProvider;
    public DividerFilter filter;
    public boolean includeLast;
    public boolean reverse;
    /**
     * Defaults to DRAWABLE, and the constructor switches it to COLOR only when a color provider
     * was set.
     */
    public DividerType dividerType = DividerType.DRAWABLE;


    public DividerItemDecoration(DividerBuilder dividerBuilder) {
        super();
        // A color provider takes precedence over any drawable provider because the drawable branch
        // is then not entered, so a builder with both ends up drawing lines.
        if (dividerBuilder.colorProvider != null) {
            this.dividerType = DividerType.COLOR;
            this.colorProvider = dividerBuilder.colorProvider;
            this.paint = new Paint();
            // Color lines need a stroke width, so a missing size provider falls back to
            // DefaultSizeProvider's two pixels.
            if (dividerBuilder.sizeProvider != null) {
                this.sizeProvider = dividerBuilder.sizeProvider;
            } else {
                this.sizeProvider = new DefaultSizeProvider(this);
            }
        } else {
            if (dividerBuilder.drawableProvider == null) {
                // With no drawable supplied, the divider comes from the current theme's
                // listDivider, and the TypedArray is recycled right after the single read.
                final TypedArray a = dividerBuilder.context.obtainStyledAttributes(ATTRS);
                final Drawable divider = a.getDrawable(0);
                a.recycle();
                this.drawableProvider = new DrawableDivider(this, divider);
            } else {
                this.drawableProvider = dividerBuilder.drawableProvider;
            }
            // May stay null here, in which case SpacingItemDecoration.getDividerSize falls back to
            // the drawable's intrinsic height.
            this.sizeProvider = dividerBuilder.sizeProvider;
        }
        this.filter = dividerBuilder.filter;
        this.includeLast = dividerBuilder.includeLast;
        this.reverse = dividerBuilder.reverse;
    }

    /**
     * Returns the linear (or grid) layout manager's reverse-layout flag and false for any other
     * manager; offsets and drawing use it to put the divider above the item instead of below.
     */
    public boolean isVerticalLayout(RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManagerLinear = (LinearLayoutManager) layoutManager;
            return layoutManagerLinear.getReverseLayout();
        } else {
            return false;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // return if we should not draw dividers around this child
        final int childPosition = parent.getChildAdapterPosition(view);
        // Positions inside the last row (the final lastRowSize positions) get no offset unless
        // includeLast is set; with 10 items and a last row of 1, only position 9 is skipped.
        final int itemCount = parent.getAdapter().getItemCount();
        final int lastRowSize = getLastRowSize(parent);
        if (!includeLast && childPosition >= itemCount - lastRowSize) {
            // do not draw divider for last item in list
            return;
        }

        // For grids this is the row (span group) index, otherwise the adapter position, and it is
        // the value the size provider is asked about.
        final int spanIndex = getSpanIndex(childPosition, parent);
        // the filter's result does not decide the offsets
        ((NoDividerFilter) this.filter).shouldDraw(spanIndex, parent);
        final SpacingItemDecoration decoration = (SpacingItemDecoration) this;
        // Reverse mode reserves no space at all; otherwise the divider height goes on top in a
        // reverse layout and below in a normal one.
        if (this.reverse) {
            outRect.set(0, 0, 0, 0);
        } else if (isVerticalLayout(parent)) {
            final int size = decoration.getDividerSize(spanIndex, parent);
            outRect.set(0, size, 0, 0);
        } else {
            outRect.set(0, 0, 0, decoration.getDividerSize(spanIndex, parent));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        final int itemCount = adapter.getItemCount();
        final int lastRowSize = getLastRowSize(parent);
        final int childCount = parent.getChildCount();
        // Highest adapter position seen so far in this drawing pass.
        int lastSpanIndex = -1;
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            final int childPosition = parent.getChildAdapterPosition(view);

            // ignore view if it is not a "real child view",
            // such as floating views
            if (childPosition < lastSpanIndex) {
                continue;
            }
            lastSpanIndex = childPosition;

            // return if the view is the last item in list and do not draw divider
            if (!this.includeLast && childPosition >= itemCount - lastRowSize) {
                continue;
            }

            // return it it is a full span view
            final boolean isFullSpan = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(childPosition, ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) > 0 : false;
            if (isFullSpan) {
                continue;
            }

            final int spanIndex = getSpanIndex(childPosition, parent);
            // the filter's result does not decide whether the divider is drawn
            ((NoDividerFilter) this.filter).shouldDraw(spanIndex, parent);
            final SpacingItemDecoration decoration = (SpacingItemDecoration) this;
            final Rect bounds = new Rect(0, 0, 0, 0);
            // Translation is added so the divider follows items that are being animated.
            final int translationX = (int) ViewCompat.getTranslationX(view);
            final int translationY = (int) ViewCompat.getTranslationY(view);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The divider spans the parent's padded width minus the spacing provider's side
            // insets, so one divider covers the whole row rather than just this child.
            bounds.left = parent.getPaddingLeft() + decoration.spacingProvider.getLeftSpacing(spanIndex, parent) + translationX;
            bounds.right = parent.getWidth() - parent.getPaddingRight() - decoration.spacingProvider.getRightSpacing(spanIndex, parent) + translationX;

            final int dividerSize = decoration.getDividerSize(spanIndex, parent);
            final RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Same reverse-layout test as isVerticalLayout, repeated inline.
            final boolean isVertical = manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).getReverseLayout() : false;
            // A drawable divider is a rectangle dividerSize tall just outside the item's margin:
            // above the top in a reverse layout, below the bottom otherwise.
            if (this.dividerType == DividerType.DRAWABLE) {
                if (isVertical) {
                    bounds.bottom = view.getTop() - params.topMargin + translationY;
                    bounds.top = bounds.bottom - dividerSize;
                } else {
                    bounds.top = view.getBottom() + params.bottomMargin + translationY;
                    bounds.bottom = bounds.top + dividerSize;
                }
            } else {
                // A color divider is a zero-height line in the middle of the gap, since the stroke
                // width gives it thickness; with bottom 100, no margin and size 4, the line sits
                // at y 102 and its stroke covers 100 to 104.
                final int sizeHalf = dividerSize / 2;
                if (isVertical) {
                    bounds.top = view.getTop() - params.topMargin - sizeHalf + translationY;
                } else {
                    bounds.top = view.getBottom() + params.bottomMargin + sizeHalf + translationY;
                }
                bounds.bottom = bounds.top;
            }

            // Reverse mode moves the divider by one divider size into the item, down in a reverse
            // layout and up otherwise, matching the zero offsets from getItemOffsets.
            if (this.reverse) {
                if (isVertical) {
                    bounds.top += dividerSize;
                    bounds.bottom += dividerSize;
                } else {
                    bounds.top -= dividerSize;
                    bounds.bottom -= dividerSize;
                }
            }

            switch (this.dividerType) {
                case DRAWABLE: {
                    // The drawable is read from the concrete DrawableDivider, so the cast fails
                    // for any other DrawableProvider.
                    final Drawable drawable = ((DrawableDivider) this.drawableProvider).drawable;
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                    break;
                }
                case COLOR: {
                    // The color is likewise read from the concrete ColorDivider, and the stroke
                    // width comes from the size provider for this row, which the constructor
                    // always sets in the color case.
                    final int color = ((ColorDivider) this.colorProvider).color;
                    this.paint.setColor(color);
                    this.paint.setStrokeWidth(this.sizeProvider.getSize(spanIndex, parent));
                    c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, this.paint);
                    break;
                }
                case PAINT: {
                    throw null;
                }
                default:
                    break;
            }
        }
    }

    public final int getLastRowSize(RecyclerView parent) {
        // Stays 1 for non-grid layouts and for an empty adapter, where the loop does not run.
        int lastRowSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManagerGrid = (GridLayoutManager) parent.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManagerGrid.getSpanSizeLookup();
            final int spanCount = layoutManagerGrid.getSpanCount();
            final int itemCount = parent.getAdapter().getItemCount();
            // Walks back from the last item to the first one that starts a row (span index 0), and
            // everything from there on is the last row; with 3 spans and 8 single-span items,
            // position 7 has index 1 and position 6 has index 0, giving 8 - 6 = 2.
            for (int i = itemCount - 1; i >= 0; i--) {
                final int colSize = spanSizeLookup.getSpanIndex(i, spanCount);
                if (colSize == 0) {
                    lastRowSize = itemCount - i;
                    break;
                }
            }
        }
        return lastRowSize;
    }

    public final int getSpanIndex(int childPosition, RecyclerView parent) {
        int spanIndex = childPosition;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManagerGrid = (GridLayoutManager) parent.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManagerGrid.getSpanSizeLookup();
            final int spanCount = layoutManagerGrid.getSpanCount();
            // The group index is the row number: with 3 single-span items per row, positions 0 to
            // 2 give 0 and positions 3 to 5 give 1.
            spanIndex = spanSizeLookup.getSpanGroupIndex(childPosition, spanCount);
        }
        return spanIndex;
    }

    /**
     * When set, SpacingItemDecoration uses this paint's stroke width as the divider size before
     * consulting any other provider.
     */
    public interface PaintProvider {
        Paint getPaint(int position, RecyclerView parent);
    }

    /**
     * Divider thickness in pixels for a row, keyed by the value getSpanIndex returns.
     */
    public interface SizeProvider {
        int getSize(int position, RecyclerView parent);
    }

    /**
     * Marker types: the decoration reads data only from the concrete ColorDivider, DrawableDivider
     * and NoDividerFilter classes.
     */
    public interface ColorProvider {

    }

    public interface DrawableProvider {

    }

    public interface DividerFilter {

    }

    protected enum DividerType {
        DRAWABLE, PAINT, COLOR
    }

    /**
     * Mutable settings handed to the decoration constructor, which copies the field references
     * once, so reassigning builder fields afterwards does not change a built decoration.
     */
    public static class DividerBuilder<T extends DividerBuilder> {

        public Context context;
        public Resources resources;

        public ColorProvider colorProvider;
        public DrawableProvider drawableProvider;

        public SizeProvider sizeProvider;

        public DividerFilter filter;
        public boolean includeLast;
        public boolean reverse;

        public DividerBuilder(Context context) {
            super();
            this.context = context;
            // Needs a non-null context, because its resources are read immediately.
            this.resources = context.getResources();
            // Defaults: the filter is a NoDividerFilter, and both the last row and reverse mode
            // are off.
            this.filter = new NoDividerFilter(this);
            this.includeLast = false;
            this.reverse = false;
        }

    }

}
