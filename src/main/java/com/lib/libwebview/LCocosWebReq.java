/*
 * Request parsed by Gson from open's JSON: the page URL and a ClosePosition value.
 */
package com.lib.libwebview;

class LCocosWebReq {
    String url ;
    int closePos;
    LCocosWebReq(String url,int closePos){
        this.url=url;
        this.closePos=closePos;
    }
}
