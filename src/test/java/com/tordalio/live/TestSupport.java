package com.tordalio.live;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the replacement server, its log, and waiting for replies on the main looper. */
public final class TestSupport {
    static {
        StubServer.ensureRunning();
    }

    private TestSupport() {
    }

    /** Lets the main looper run, its clock moving with real time, until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running replacement server's log. */
    public static String serverLog() {
        try {
            return new String(Files.readAllBytes(StubServer.logFile().toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last verification code the server sent to tel. */
    public static String smsCode(String tel) {
        Matcher m = Pattern.compile("SMS code " + tel + " (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null) {
            throw new AssertionError("no code sent to " + tel);
        }
        return code;
    }
}
