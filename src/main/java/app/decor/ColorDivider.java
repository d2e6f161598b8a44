/*
 * Holds one fixed color value that the divider decoration reads back when it paints color dividers
 * as lines.
 */
package app.decor;

public class ColorDivider implements DividerItemDecoration.ColorProvider {
            public final int color;

            public ColorDivider(DividerItemDecoration.DividerBuilder dividerItemDecoration,
                                int color) {
                super();
                this.color = color;
            }
        }
