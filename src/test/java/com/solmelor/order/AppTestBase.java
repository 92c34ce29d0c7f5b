package com.solmelor.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.Authorise.Authorise;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.utils.GlobalCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import orderserver.OrderServer;

/**
 * Starts the order server stand-in once, points Constants.API_DOMAIN at it, and gives each test
 * the seed state again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test class in the JVM; the base URL below is set only
     * when it is first started.
     */
    protected static OrderServer server;

    @Before
    public void startServer() throws Exception {
        // The lock and null check make sure only one server is ever started, even if test classes
        // run in parallel.
        synchronized (AppTestBase.class) {
            if (server == null) {
                // The port is read back from the server rather than fixed, so the property uses
                // whichever port it bound.
                server = OrderServer.start(0);
                System.setProperty("order.api.domain", "http://127.0.0.1:" + server.getPort() + "/");
            }
        }
        // Runs before every test, so blocks deleted or orders placed by one test do not leak into
        // the next.
        server.reset();
    }

    /** Runs the main looper until the condition holds, letting network threads answer meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The 10-second limit is wall-clock time, not looper time, because network answers arrive
        // on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the work posted to the main thread, so callbacks delivered there can change
            // what the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // A 20 ms pause between polls gives about 500 checks before the limit.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** The answer of one TaController call; a failure answer fails the test. */
    protected static <T> T fetch(Consumer<ApiCallback<T>> call) {
        // A holder the anonymous callback can set; a plain local would have to be effectively
        // final.
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new ApiCallback<T>() {
            @Override public void onFetch(T data) { answer.set(data); }
            @Override public void onFailure(RestResponseInfo info) { fail(info.getDescription()); }
        });
        // A null answer looks the same as no answer, so such a call waits the full 10 seconds and
        // then fails.
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Opens the landing screen, waits until the orders, the site settings and the calendar have
     * arrived, and drops the screens it started (the battery-optimisation request).
     */
    protected static ActivityController<LandScreenActivity> openLanding() {
        ActivityController<LandScreenActivity> landing = Robolectric.buildActivity(LandScreenActivity.class).setup();
        // Readiness is judged only by GlobalCache holding a VAT number and a calendar list. The
        // loop after this drains every started intent so later getNextStartedActivity calls see
        // only the test's own screens.
        waitUntil(() -> GlobalCache.Current.getVATNumber() != null && GlobalCache.Current.getCalenderList() != null);
        while (shadowOf(landing.get()).getNextStartedActivity() != null) ;
        return landing;
    }

    /** Logs in on the server and stores the answer as LogInActivity and SelectCompanyActivity do. */
    protected static String logIn(String user, String password, String company) {
        Authorise answer = fetch(cb -> TaController.Authorise(user, password, cb));
        ProfilePrefInfo.Current.PutAuthToken(answer.getAuthToken());
        // A company code of 0 in the answer is stored as admin.
        ProfilePrefInfo.Current.PutIsAdmin(answer.getCompanyCode() == 0);
        // The company passed in, not the one in the answer, becomes the current company.
        ProfilePrefInfo.Current.PutCompanyCode(company);
        return answer.getAuthToken();
    }
}
