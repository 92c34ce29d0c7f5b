package com.solmelor.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

/**
 * Starts the order server stand-in once, points Constants.API_DOMAIN at it, and gives each test
 * the seed state again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static OrderServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = OrderServer.start(0);
                System.setProperty("order.api.domain", "http://127.0.0.1:" + server.getPort() + "/");
            }
        }
        server.reset();
    }

    /** Runs the main looper until the condition holds, letting network threads answer meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }
}
