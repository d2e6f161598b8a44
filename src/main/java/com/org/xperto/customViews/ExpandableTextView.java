/*
 * Sizing is driven by measurement. setText sets relayout, and the next onMeasure measures the text
 * at full length. If it runs past MAX_COLLAPSED_LINES, onMeasure records textHeight, clamps the
 * text while collapsed, shows the button, records collapsedHeight and posts ExpandHeightRunnable.
 * A tap flips collapsed, stores the new state in collapsedStates when there is one, and runs a
 * HeightAnimation from the current height to collapsedHeight or to the expanded height. While
 * animating is true, touches are held from the children, and dispatchAnimationEnd sets the arrow
 * to match the new state.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.xperto.R;

import app.decor.ExpandAnimationListener;
import app.decor.ExpandHeightRunnable;

/**
 * Text that shows its first MAX_COLLAPSED_LINES lines and an arrow button when it is longer; the
 * button expands or collapses it with a height animation. In a list, setText(text, states,
 * position) keeps each row's state in states (true = collapsed, the default).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public static final int MAX_COLLAPSED_LINES = 4;
    /**
     * Milliseconds, as Animation.setDuration takes them.
     */
    public static final int ANIMATION_DURATION = 300;

    public TextView textView;
    public ImageButton toggleButton;
    public boolean collapsed = true;
    /**
     * Set by setText and cleared by the next measure; only that measure does the two-pass work.
     */
    public boolean relayout;
    public boolean animating;
    /**
     * Height of the full text including its compound padding, taken with no line limit.
     */
    public int textHeight;
    /**
     * Measured height of this whole view while collapsed, including the button row; collapse
     * animates back to it.
     */
    public int collapsedHeight;
    /** Space between the bottom of the text and the bottom of this view (the button's row). */
    public int textBottomMargin;
    /**
     * Null when only setText(String) is used, and then no state outlives the view.
     */
    public SparseBooleanArray collapsedStates;
    public int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toggleButton = new ImageButton(context);
        // Transparent background, so only the arrow shows.
        toggleButton.setBackgroundColor(0);
        toggleButton.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        toggleButton.setOnClickListener(this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        addView(toggleButton, params);
    }

    public static void setAnimating(ExpandableTextView view, boolean animating) {
        view.animating = animating;
    }

    /** The animation has ended: the arrow now shows what the next tap does. */
    public static void dispatchAnimationEnd(ExpandableTextView view) {
        view.toggleButton.setImageResource(view.collapsed
                ? R.drawable.ic_arrow_drop_down_black_24dp : R.drawable.ic_arrow_drop_up_black_24dp);
    }

    public static void setTextBottomMargin(ExpandableTextView view, int margin) {
        view.textBottomMargin = margin;
    }

    public void setText(String text) {
        relayout = true;
        textView.setText(text);
        // Null or empty text hides the view, and onMeasure skips the two-pass work while it is
        // GONE.
        setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setText(String text, SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        // Rows never tapped come back collapsed.
        collapsed = collapsedStates.get(position, true);
        // Drops an animation left over from a row that showed other text.
        clearAnimation();
        dispatchAnimationEnd(this);
        setText(text);
        // A HeightAnimation leaves a fixed pixel height in the layout params, so it is reset to
        // wrap content. The view needs layout params, from being added to a parent, before this
        // call.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }
        animating = true;
        // Expanding adds the hidden part of the text. For example, a height of 200 with the text
        // at 150 and a full text height of 400 targets 450.
        Animation animation = collapsed
                ? new HeightAnimation(getHeight(), collapsedHeight)
                : new HeightAnimation(getHeight(), getHeight() + textHeight - textView.getHeight());
        // Keeps the final frame after the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new ExpandAnimationListener(this));
        clearAnimation();
        startAnimation(animation);
    }

    /** No touches reach the children while the height changes. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally unless new text arrived and the view is shown.
        if (!relayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measured at full length first, to learn whether the text needs the button at all.
        toggleButton.setVisibility(View.GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text stops here with no line limit. For example, three lines leave the button
        // hidden.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        // getLineTop of lineCount is the bottom of the last line, that is, the height of the whole
        // text.
        textHeight = textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleButton.setVisibility(View.VISIBLE);
        // Second measure, with the line limit and the button in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // Posted, so ExpandHeightRunnable runs after this layout pass.
            textView.post(new ExpandHeightRunnable(this));
            // Taken from the second, clamped measure.
            collapsedHeight = getMeasuredHeight();
        }
    }

    /** Moves this view's height from start to end, the text taking all but the button's row. */
    public class HeightAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;

        public HeightAnimation(int startHeight, int endHeight) {
            this.startHeight = startHeight;
            this.endHeight = endHeight;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights. For example, from 200 to 450 at time 0.5 gives 325.
            int height = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            // The text gets the height minus the button row, so it never overlaps the arrow.
            textView.setMaxHeight(height - textBottomMargin);
            getLayoutParams().height = height;
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's layout, not just how it
            // is drawn.
            return true;
        }
    }
}
