/*
 * A touch-driven mark from 1 to 10. onMeasure fixes the height at 32dp plus padding, and onDraw
 * splits the content width into ten rounded segments, filling those below mark. Touch down, move
 * and up each call setMarkAt, which maps x to a segment, clamps the result to 1..10, and redraws
 * and notifies the listener only when the mark changes. mark stays 0 until the first touch, and
 * that 0 is what the listener receives as the first old mark.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A mark from 1 to 10, drawn as ten segments of which the first mark ones are filled. Touching a
 * segment sets the mark and tells the listener the old and the new mark (0 before the first one).
 */
public class RatingBar extends View {

    public static final int MAX_MARK = 10;

    public interface RatingChangeListener {
        void onRatingChanged(RatingBar ratingBar, int oldMark, int newMark);
    }

    /**
     * 0 means no mark yet; after any touch it stays within 1..10.
     */
    public int mark;
    public RatingChangeListener listener;
    /**
     * Paint and rectangle are reused on every draw instead of being allocated each frame.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF segment = new RectF();

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRatingChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 32dp plus vertical padding. For example, at density 2 that is 64 px plus
        // padding. resolveSize still gives way to an exact height from the parent.
        int height = (int) (32 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each segment gets a tenth of the content width, and gap and corner radius are an eighth
        // of that. For example, 400 px gives 40 px slots, 35 px wide segments with 2.5 px on each
        // side, and a radius of 5.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_MARK;
        float gap = width / 8;
        float radius = gap;
        for (int i = 0; i < MAX_MARK; i++) {
            float left = getPaddingLeft() + i * width;
            segment.set(left + gap / 2, getPaddingTop(), left + width - gap / 2, getHeight() - getPaddingBottom());
            // Segments with index below mark are filled. For example, mark 3 fills segments 0, 1
            // and 2.
            paint.setColor(i < mark ? Color.parseColor("#e6485b") : Color.parseColor("#dddddd"));
            canvas.drawRoundRect(segment, radius, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches are not consumed, so parents can still get them.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // Down and move both set the mark, so dragging sweeps it across segments.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setMarkAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setMarkAt(event.getX());
                // The click is performed on release, after the final mark is set.
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The segment under x becomes the mark, e.g. a touch in the seventh tenth gives 7. */
    public void setMarkAt(float x) {
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX_MARK;
        // Before layout the width is 0 or less and any touch gives 10. Otherwise, with 40 px slots
        // and no padding, x = 265 gives 6 + 1 = 7.
        int newMark = width <= 0 ? MAX_MARK : (int) ((x - getPaddingLeft()) / width) + 1;
        // Touches outside the content are clamped. For example, x = 420 gives 11, which becomes
        // 10; a touch far left of the padding gives 0 or less, which becomes 1.
        newMark = Math.max(1, Math.min(MAX_MARK, newMark));
        // Repeated moves inside one segment change nothing and fire no callback.
        if (newMark != mark) {
            int oldMark = mark;
            mark = newMark;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, oldMark, newMark);
            }
        }
    }
}
