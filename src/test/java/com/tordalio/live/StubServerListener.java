package com.tordalio.live;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import server.StubServer;

/** Starts the replacement server before any test runs (surefire listener, see pom.xml). */
public class StubServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StubServer.ensureRunning();
    }
}
