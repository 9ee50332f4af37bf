/*
 * Checks HttpManager's replies through a Handler on the main looper. A successful action arrives
 * with what 200 and the body as obj, and failures arrive with what 404 and some text. The handler
 * copies each message, because the looper recycles a Message after dispatch and its fields cannot
 * be read later.
 */
package com.tordalio.live.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordalio.live.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * A one-slot array lets the anonymous handler store the reply. Each test polls it, and the
     * second test clears it before reusing it.
     */
    private final Message[] reply = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reply[0] = Message.obtain(msg);
        }
    };

    @Test
    public void actionGoesToTheAccountServerAsJsonAndTheBodyComesBackWith200() {
        String tel = TestSupport.newPhone();
        // getcode is expected to make the server store an SMS code for the number, which
        // TestSupport.smsCode reads back below.
        HttpManager.getInstance().postString("getcode", "{\"tel\":" + tel + ",\"t\":1}", handler);
        TestSupport.waitFor(() -> reply[0] != null);

        assertEquals(200, reply[0].what);
        assertTrue(reply[0].obj.toString().contains("\"c\":0"));
        assertNotNull(TestSupport.smsCode(tel));
    }

    @Test
    public void failingRequestsComeBackWith404AndText() {
        // An unknown path on the server is expected to answer with an error status.
        HttpManager.getInstance().get("https://account.example/nothing/here", handler);
        TestSupport.waitFor(() -> reply[0] != null);
        assertEquals(404, reply[0].what);
        assertNotNull(reply[0].obj);

        reply[0] = null;
        // Nothing is expected to listen on local port 9, so this checks that a failed connection,
        // not only an HTTP error, also comes back as 404.
        HttpManager.getInstance().get("http://127.0.0.1:9/gettime", handler);
        TestSupport.waitFor(() -> reply[0] != null);
        assertEquals(404, reply[0].what);
        assertNotNull(reply[0].obj);
    }
}
