// Stand-in for the Baidu ad SDK: native ad loader type; the stand-in never loads.
package com.baidu.mobad.feeds;

public class BaiduNative {
    public void destroy() {
    }
}
