/*
 * Event payload that Gson turns into {"name":...} for the script callback.
 */
package com.lib.libwebview;

class LCocosModel {
    String name;
    LCocosModel(String name){
        this.name=name;
    }
}
