/*
 * Parsed from updateCountdown's JSON: whether to show the open ball, and the countdown text.
 */
package com.lib.libwebview;

class LCocosWebUpDateReq {
    boolean isOpen;
    String countTimer;
    LCocosWebUpDateReq(boolean isOpen,String countTimer){
        this.isOpen=isOpen;
        this.countTimer=countTimer;
    }
}
