/*
 * LinearLayout the user can drag inside its parent, and that can be snapped to one of the
 * ClosePosition anchors. Touches are consumed from the down event, so moves and the up event
 * arrive here. A move counts only past a 5 px threshold, and an up that ended no drag becomes a
 * click. Position is set with setX/setY, clamped to the parent size captured in onSizeChanged,
 * while showAtAnchor defers anchoring to the next layout pass so sizes are known.
 */
package com.lib.libwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class DraggableView extends LinearLayout {

    /**
     * True once a move has passed the threshold in the current gesture; it decides whether the up
     * event is a click.
     */
    private boolean dragging = false;
    /**
     * View position minus the finger's raw screen position at touch down, kept fixed for the whole
     * gesture.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Parent size as of this view's last size change; both clamping and anchoring use it.
     */
    private int parentWidth;
    private int parentHeight;
    /**
     * Receives the clamped position after each applied move; DemoPopup uses it to hide its menu.
     */
    private DragListener dragListener;

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing if the view is already visible, so repeated calls never move a shown ball.
     */
    public void showAtAnchor(int position) {
        if(getVisibility() != VISIBLE){
            setVisibility(View.VISIBLE);
            // -1 keeps the current position
            if( position != -1 )
            {
                // Waits for the next layout so getWidth, getHeight and the parent size are set,
                // then removes itself so the anchor is applied once.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Position p = anchorPosition(position);
                        setX(p.posX);
                        setY(p.posY);
                    }
                });
            }
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // The parent's size is read here rather than on each move.
        View parentView = (View) getParent();
        parentWidth = parentView.getWidth();
        parentHeight = parentView.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaX;
        float deltaY;
        float newX;
        float newY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps this gesture's moves and its up coming to this
                // view.
                touchOffsetX = getX() - event.getRawX();
                touchOffsetY = getY() - event.getRawY();
                dragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                deltaX = getX() - event.getRawX();
                deltaY = getY() - event.getRawY();
                // Because getX follows the view, this compares the finger with the last applied
                // position. For example, down at rawX 200 with x 150 gives offset -50; a move to
                // 204 gives -54 (difference 4, ignored), while a move to 210 gives a difference of
                // 10 and starts the drag.
                if (!(Math.abs(deltaX - touchOffsetX) > 5.0f) && !(Math.abs(deltaY - touchOffsetY) > 5.0f)) {
                    return false; // movement below threshold is not handled
                }

                dragging = true;
                // Keeps the grab point under the finger: rawX 210 plus offset -50 gives x 160.
                newX = event.getRawX() + touchOffsetX;
                newY = event.getRawY() + touchOffsetY;

                // Clamps to [0, parentWidth - width] and [0, parentHeight - height]. The right and
                // bottom checks run last, so a view larger than its parent ends at a negative
                // coordinate.
                if (newX < 0) newX = 0;
                if (newX + getWidth() > parentWidth) {
                    newX = parentWidth - getWidth();
                }

                if (newY < 0) newY = 0;
                if (newY + getHeight() > parentHeight) {
                    newY = parentHeight - getHeight();
                }

                setX(newX);
                setY(newY);

                if (dragListener != null) {
                    dragListener.onDragMoved(newX, newY);
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A finished drag consumes the up without a click; otherwise performClick runs the
                // click listener and returns true.
                return dragging || performClick();

            case MotionEvent.ACTION_CANCEL:
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Reports the click as handled whether or not a listener ran.
        return true;
    }

    private Position computePosition(int pos, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        int parentW = parentWidth;
        int parentH = parentHeight;
        int w = getWidth();
        int h = getHeight();

        // ClosePositionNone (0) and any unknown value fall back to (0,0).
        Position result = new Position(0, 0);

        if (pos != ClosePosition.ClosePositionNone.getValue()) {
            if (pos == ClosePosition.ClosePositionTopLeft.getValue()) {
                result = new Position(leftMargin, topMargin);
            } else if (pos == ClosePosition.ClosePositionTopCenter.getValue()) {
                result = new Position((parentW / 2) - (w / 2), leftMargin);
            } else if (pos == ClosePosition.ClosePositionTopRight.getValue()) {
                result = new Position(parentW - rightMargin - w, leftMargin);
            } else if (pos == ClosePosition.ClosePositionLeftCenter.getValue()) {
                result = new Position(topMargin, (parentH / 2) - (h / 2));
            } else if (pos == ClosePosition.ClosePositionRightCenter.getValue()) {
                result = new Position(parentW - rightMargin - w, (parentH / 2) - (h / 2));
            } else if (pos == ClosePosition.ClosePositionBottomLeft.getValue()) {
                result = new Position(topMargin, parentH - bottomMargin - h);
            } else if (pos == ClosePosition.ClosePositionBottomCenter.getValue()) {
                result = new Position((parentW / 2) - (w / 2), parentH - bottomMargin - h);
            } else if (pos == ClosePosition.ClosePositionBottomRight.getValue()) {
                // Example: a 1080x1920 parent and a 100x100 view give (980, 1820) for bottom right
                // and (490, 0) for top center with zero margins.
                result = new Position(parentW - rightMargin - w, parentH - bottomMargin - h);
            }
        }

        return result;
    }

    private Position anchorPosition(int pos) {
        // Anchors with all margins zero, so each slot touches the parent's edges.
        return computePosition(pos, 0, 0, 0, 0);
    }
}
