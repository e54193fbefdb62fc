/*
 * Mutable pixel coordinate pair returned by DraggableView's anchor calculation.
 */
package com.lib.libwebview;

class Position {
    int posX;
    int posY;

    Position(int x, int y) {
        this.posX = x;
        this.posY = y;
    }
}
