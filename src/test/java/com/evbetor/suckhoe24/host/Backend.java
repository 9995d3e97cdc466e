package com.evbetor.suckhoe24.host;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.concurrent.Callable;

import bpservice.BackendServer;
import bpservice.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the backend's replacement for one test, on fresh data from stubs/backend/data.json, at the
 * host setting.
 */
public class Backend extends ExternalResource {
    public Store store;
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        store = Store.load(System.getProperty("basedir", ".") + "/stubs/backend/data.json");
        restart();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The server goes down: requests fail until {@link #restart()}. */
    public void stop() {
        server.stop();
    }

    public void restart() throws IOException {
        String[] host = DeviceApp.host().split(":");
        server = new BackendServer(store);
        server.start(host[0], Integer.parseInt(host[1]));
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
