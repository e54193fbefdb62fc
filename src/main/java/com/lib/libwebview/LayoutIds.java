/*
 * Holds the popup's content layout id, read in DemoPopup's constructor.
 */
package com.lib.libwebview;

public abstract class LayoutIds {
    public static int contentLayoutId = R.layout.activity_main;
}
