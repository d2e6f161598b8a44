/*
 * Lets the user drag a floating action button within its parent, while a short tap still clicks
 * it. Each constructor makes the button its own touch listener. A press stores the raw screen
 * point and the offset to the view's position, and each move sets the position to finger plus
 * offset, clamped to the parent. The release picks click or drag by its distance from the press.
 * The fields carry this state between events, so move and release rely on an earlier press.
 */
package com.org.xperto.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    public float downRawX, downRawY;
    public float offsetX, offsetY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.floatingActionButtonStyle);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // Example: view x 100 and finger at raw x 130 give offset -30; a later move to raw 200
            // puts the view at 170, keeping the same grip point on the button.
            offsetX = view.getX() - downRawX;
            offsetY = view.getY() - downRawY;
            // Consuming the press keeps the move and release events coming to this listener.
            return true;

        } else if (action == MotionEvent.ACTION_MOVE) {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            View viewParent = (View) view.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + offsetX;
            newX = Math.max(0, newX);
            // With parent width 1080 and view width 168, x stays within 0 to 912, so the button
            // cannot leave the parent horizontally.
            newX = Math.min(parentWidth - viewWidth, newX);

            float newY = event.getRawY() + offsetY;
            newY = Math.max(0, newY);
            newY = Math.min(parentHeight - viewHeight, newY);

            view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();

            return true;

        } else if (action == MotionEvent.ACTION_UP) {
            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            float upDX = upRawX - downRawX;
            float upDY = upRawY - downRawY;

            // A release close to the press point counts as a click rather than a drag
            if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) {
                return performClick();
            } else {
                return true;
            }
        }

        return super.onTouchEvent(event);
    }
}
