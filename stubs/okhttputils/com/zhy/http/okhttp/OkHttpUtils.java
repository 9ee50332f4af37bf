// Stand-in for the okhttputils library (com.zhy.http.okhttp): a small replacement on top of OkHttp 3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public final class OkHttpUtils {
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
