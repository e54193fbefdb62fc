/*
 * Nine anchor slots for a floating ball, plus a none slot. The explicit int values, not the
 * ordinals, are what the opening JSON carries and what DraggableView compares against.
 */
package com.lib.libwebview;

enum ClosePosition {
    ClosePositionNone(0),
    ClosePositionTopLeft(1),
    ClosePositionTopCenter(2),
    ClosePositionTopRight(3),
    ClosePositionLeftCenter(4),
    ClosePositionRightCenter(5),
    ClosePositionBottomLeft(6),
    ClosePositionBottomCenter(7),
    ClosePositionBottomRight(8);

    private final int value;

    private ClosePosition(int v){
        value = v;
    }

    public int getValue(){
        return value;
    }
}
