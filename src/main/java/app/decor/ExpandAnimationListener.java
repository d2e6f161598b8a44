/*
 * Resets an ExpandableTextView once its animation finishes by clearing the animation, lowering its
 * animating flag and then notifying its end callback; start and repeat events are ignored.
 */
package app.decor;

import android.view.animation.Animation;

import com.org.xperto.customViews.ExpandableTextView;

public class ExpandAnimationListener implements Animation.AnimationListener {

        public final ExpandableTextView view;

        public ExpandAnimationListener(ExpandableTextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Do Nothing
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            view.clearAnimation();
            // The flag is cleared before the end callback runs, so code reacting to the end sees
            // the view as idle.
            ExpandableTextView.setAnimating(view, false);
            ExpandableTextView.dispatchAnimationEnd(view);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Do Nothing
        }
    }
