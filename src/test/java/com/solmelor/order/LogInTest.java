/*
 * Robolectric tests that drive log-in from the launcher to the next screen. They cover the
 * launcher activity, which is also saved as a PNG, the field checks, credentials checked by the
 * server, the staff route to the land screen, the admin route through company selection, and the
 * password-reset screen. Three private helpers build LogInActivity, fill and submit its two
 * fields, and read the latest dialog's message. Outcomes are read from ProfilePrefInfo.Current
 * preferences, from toasts and from the intent of the next started activity, with waitUntil used
 * wherever a server answer must arrive first.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.acitivities.ResetPassword;
import com.solmelor.order.acitivities.SelectCompanyActivity;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.helper.ApiConstnat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class LogInTest extends AppTestBase {

    /**
     * Runs the full create, start and resume setup, and each call gives a new instance, so a later
     * launch sees whatever earlier log-ins stored in preferences.
     */
    private LogInActivity launch() {
        return Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    /**
     * Both fields are set before every click, so each call replaces what a previous call typed; an
     * empty string is how the field checks are reached.
     */
    private static void logIn(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.userName)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.log_in).performClick();
    }

    /**
     * Reads only the most recent dialog, which is why each assertion directly follows the click
     * that raised it.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.Message)).getText().toString();
    }

    /** The app's start: the manifest's launcher activity, its screen kept as a PNG. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsLogInScreen() throws Exception {
        // The launcher is resolved through the package manager instead of naming LogInActivity, so
        // the instanceof check tests the manifest's launcher entry.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, which gives the decor view a real size; with a width or
        // height of zero, Bitmap.createBitmap would throw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        assertTrue(activity instanceof LogInActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.log_in).getVisibility());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The output directory comes from the screens.dir system property, or target/screens
        // relative to the working directory; mkdirs creates it when absent and does no harm when
        // it exists.
        File png = new File(System.getProperty("screens.dir", "target/screens"), "login.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Log-in screen saved to " + png.getAbsolutePath());
    }

    @Test
    public void logInChecksFieldsThenServer() {
        LogInActivity activity = launch();
        // An empty user name is reported before the password is checked, and this message is a
        // fixed English literal rather than a resource.
        logIn(activity, "", "x");
        assertEquals("Please enter user name.", dialogMessage());
        logIn(activity, "staff", "");
        assertEquals(activity.getString(R.string.no_password_error), dialogMessage());

        // A wrong password gets past the field checks to the server; the refusal comes as a toast
        // instead of a dialog, and no auth token is stored.
        logIn(activity, "staff", "wrong");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user credential.", ShadowToast.getTextOfLatestToast());
        assertTrue(ProfilePrefInfo.Current.AuthToken().isEmpty());
        // a failure whose code the app has no text for still reads as a failure, not as success
        assertEquals("Unknown Error.", ApiConstnat.getError(4242));
    }

    @Test
    public void staffLogInOpensOrdersAndNameIsKept() {
        LogInActivity activity = launch();
        logIn(activity, "staff", "staff123");
        // The activity finishes only after it has handled the server answer and started the next
        // screen, so isFinishing marks the moment the results can be read.
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandScreenActivity.class.getName(), next.getComponent().getClassName());
        // A staff account gets company code "1" stored straight away, with no company selection
        // step.
        assertEquals("1", ProfilePrefInfo.Current.CompanyCode());
        assertTrue(!ProfilePrefInfo.Current.AuthToken().isEmpty() && !ProfilePrefInfo.Current.IsAdmin());

        // A second launch pre-fills the user name from what the successful log-in stored.
        EditText name = launch().findViewById(R.id.userName);
        assertEquals("staff", name.getText().toString());
    }

    @Test
    public void adminPicksCompanyFromFilteredList() {
        LogInActivity activity = launch();
        logIn(activity, "admin", "admin123");
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ProfilePrefInfo.Current.IsAdmin());

        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.siteList);
        assertEquals(2, list.getAdapter().getItemCount());
        ((SearchView) select.findViewById(R.id.searchViewSelect)).setQuery("harbour", false);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null after filtering.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the filtered row's name stores that company's code and opens the land screen.
        TextView row = list.getChildAt(0).findViewById(R.id.site_name);
        row.performClick();
        assertEquals("2", ProfilePrefInfo.Current.CompanyCode());
        assertEquals(LandScreenActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetPasswordShowsServerAnswer() {
        ResetPassword activity = Robolectric.buildActivity(ResetPassword.class).setup().get();
        // Submitting with the field empty raises the email check before any request is sent.
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Please enter valid email.", dialogMessage());

        // the mobile network went away (its info is gone) while Wi-Fi is connected
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(0), null);
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((EditText) activity.findViewById(R.id.userName)).setText("staff");
        // The plain user name "staff" passes the check and is sent to the server.
        activity.findViewById(R.id.submit).performClick();
        // The validation dialog stays the latest dialog until the server answers, so the condition
        // waits for a non-empty message that differs from it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Message) != null
                && dialogMessage().length() > 0 && !dialogMessage().equals("Please enter valid email."));
        assertTrue(dialogMessage(), dialogMessage().toLowerCase().contains("password"));
        // After the reset answer, the credentials that log in elsewhere in these tests are
        // refused, which shows the reset changed the server's state.
        logIn(launch(), "staff", "staff123");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user credential.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.TXT_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
