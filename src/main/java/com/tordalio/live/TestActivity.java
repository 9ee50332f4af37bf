/*
 * Shows the three HttpManager call styles: a GET with query parameters, a POST of a raw JSON
 * string and a POST of key-value pairs. Each takes a Handler whose message carries the response in
 * obj, which is logged. onCreate only calls the superclass, so opening the activity sends none of
 * these requests.
 */
package com.tordalio.live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tordalio.live.util.HttpManager;
import com.tordalio.live.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void get() {
        HttpManager.getInstance().get("http://xxx?name=aa&age=23", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(msg.obj.toString());
            }
        });
        HttpManager.getInstance().postString("http://xxx", "{\"name\":\"aa\", \"age\":23}", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(msg.obj.toString());
            }
        });
        // Every value in the map is a String, so numbers such as the age are passed as text.
        Map<String,String> map = new HashMap<>();
        map.put("name", "xiaobai");
        map.put("age", "23");
        map.put("sex", "1");
        HttpManager.getInstance().postKeyValuePairs("http://xxx", map,new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(msg.obj.toString());
            }
        });
    }
}
