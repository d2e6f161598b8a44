/*
 * Wraps one drawable that the divider decoration draws stretched to each divider's bounds; its
 * intrinsic height also serves as the fallback divider size.
 */
package app.decor;

import android.graphics.drawable.Drawable;

public class DrawableDivider implements DividerItemDecoration.DrawableProvider {
            public final Drawable drawable;

            public DrawableDivider(DividerItemDecoration dividerItemDecoration,
                                   Drawable drawable) {
                super();
                this.drawable = drawable;
            }
        }
