/*
 * Callback for the clamped x and y after each applied drag move.
 */
package com.lib.libwebview;

interface DragListener {
    void onDragMoved(float x, float y);
}
