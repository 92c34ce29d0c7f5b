/*
 * Drives the block-time screen against the local order server. Before each test, the setup logs in
 * at site 1, opens the screen from the landing drawer and keeps the launch intent, and each test
 * builds the activity from that intent. Helpers lay the lists out at a fixed size so their rows
 * exist, read each row as display text and detail, and tap a calendar day found in the adapter's
 * private cell list. The tests check three things: that days sit under the right weekday under a
 * German default locale; that picking days, adding a span and deleting a block update the rows;
 * and that a server failure either shows a toast or sends the user back to log in.
 */
package com.solmelor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.acitivities.BlockTimeSlotActivity;
import com.solmelor.order.acitivities.LandScreenActivity;
import com.solmelor.order.acitivities.LogInActivity;
import com.solmelor.order.adapter.Calendar_Adapter;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaBlockDay.BlockDaysDeleteRequest;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.utils.CalenderUtils;
import com.solmelor.order.utils.GlobalCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Block time for the current site: the blocks of a picked day, blocking a span, deleting one. */
public class BlockTimeSlotTest extends AppTestBase {

    /**
     * Intent the drawer tap started. Every test passes it to Robolectric.buildActivity, so the
     * screen starts with whatever extras the landing screen put on it.
     */
    private Intent opened;

    /** Logs in at site 1 and opens block time from the landing screen's drawer, as a user does. */
    @Before
    public void openFromDrawer() {
        // Stores the token and company code that the landing screen reads when it starts, so it
        // must run before openLanding.
        logIn("staff", "staff123", "1");
        LandScreenActivity landing = openLanding().get();
        landing.findViewById(R.id.block_time_layout).performClick();
        // getNextStartedActivity pops the queue of started intents. openLanding already drained
        // the earlier ones, so this is the intent from the drawer tap.
        opened = shadowOf(landing).getNextStartedActivity();
        assertEquals(BlockTimeSlotActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * A RecyclerView creates child rows only after measure and layout, which Robolectric does not
     * run here by itself. An exact 720 by 2000 box leaves room for the few rows these tests
     * produce, so getChildCount sees them all.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
    }

    /** The rows shown, each as "display text | detail". */
    private static List<String> rows(BlockTimeSlotActivity activity) {
        RecyclerView list = activity.findViewById(R.id.block_list);
        // Laid out again on every call, because waitUntil polls this method while new data
        // arrives.
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.display_text)).getText() + " | " + ((TextView) row.findViewById(R.id.block_detail)).getText());
        }
        return rows;
    }

    /** Taps the calendar's day offset days from today. */
    private static void pickDay(BlockTimeSlotActivity activity, int offset) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // The match below assumes that the cell's date, month and year strings, joined with
        // slashes, read in this dd/MM/yyyy form.
        String wanted = new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
        // the cells of the screen's own calendar adapter
        RecyclerView grid = activity.findViewById(R.id.block_calender);
        // The adapter fills only after its data arrives; reading the field earlier would find no
        // cells.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        // calenderArrayList is private to Calendar_Adapter. Reading it by reflection gives the
        // exact list the grid shows, so the index found here is the adapter position.
        Field cells = Calendar_Adapter.class.getDeclaredField("calenderArrayList");
        cells.setAccessible(true);
        int position = 0;
        // position ends at the index of the first matching cell. If no cell matches, it ends at
        // the list size, and there is then no view holder to tap.
        for (Object cell : (List<?>) cells.get(grid.getAdapter())) {
            CalenderUtils.CalendarData data = (CalenderUtils.CalendarData) cell;
            if ((data.getDate() + "/" + data.getMonth() + "/" + data.getYear()).equals(wanted)) break;
            position++;
        }
        // scrollToPosition brings the cell into the window, and the layout that follows creates
        // its view holder, so the lookup after it finds the cell.
        grid.scrollToPosition(position);
        layOut(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Each month's 1st stands under its weekday: as many blank cells before it as days since Sunday. */
    private static void assertDaysUnderWeekdays(List<?> cells) {
        // The cells form one flat list: a label cell (isLebel) opens each month, blank cells with
        // an empty date follow it, and then the day cells.
        for (int i = 0; i < cells.size(); i++) {
            CalenderUtils.CalendarData label = (CalenderUtils.CalendarData) cells.get(i);
            if (!label.isLebel()) continue;
            Calendar first = Calendar.getInstance();
            // Calendar months are zero-based, while the label's month string is one-based, hence
            // the minus one.
            first.set(Integer.parseInt(label.getYear()), Integer.parseInt(label.getMonth()) - 1, 1);
            int blanks = 0;
            while (((CalenderUtils.CalendarData) cells.get(i + 1 + blanks)).getDate().isEmpty()) blanks++;
            // DAY_OF_WEEK counts Sunday as 1, so subtracting one gives the number of blanks
            // expected. A month starting on a Wednesday (4) needs 3 blanks. The message names the
            // month that fails.
            assertEquals(label.getMonth() + "/" + label.getYear(), first.get(Calendar.DAY_OF_WEEK) - 1, blanks);
        }
    }

    @Test
    public void calendarsPutDaysUnderTheirWeekdaysInAnyLanguage() throws Exception {
        // Keeps the default locale so the finally block can restore it for the other tests in the
        // same JVM.
        Locale english = Locale.getDefault();
        // Under Locale.GERMANY a Calendar's first day of the week is Monday, yet the blanks must
        // still be counted from Sunday.
        Locale.setDefault(Locale.GERMANY);
        try {
            BlockTimeSlotActivity activity = Robolectric.buildActivity(BlockTimeSlotActivity.class, opened).setup().get();
            RecyclerView grid = activity.findViewById(R.id.block_calender);
            waitUntil(() -> grid.getAdapter().getItemCount() > 0);
            Field cells = Calendar_Adapter.class.getDeclaredField("calenderArrayList");
            cells.setAccessible(true);
            assertDaysUnderWeekdays((List<?>) cells.get(grid.getAdapter()));

            // With the cached list cleared, openLanding's wait holds only once the landing screen
            // has built the list again under the German locale.
            GlobalCache.Current.setCalenderList(null);
            openLanding();
            assertDaysUnderWeekdays(GlobalCache.Current.getCalenderList());
        } finally {
            Locale.setDefault(english);
        }
    }

    @Test
    public void pickADayBlockASpanAndDeleteOne() throws Exception {
        BlockTimeSlotActivity activity = Robolectric.buildActivity(BlockTimeSlotActivity.class, opened).setup().get();
        // The block seeded for today at site 1, as its row renders it: the time span, then the
        // length, the order types and the description joined by middle dots.
        String seeded = "14:00 - 15:00 | 1 hour · Collection · Delivery · Staff training";
        waitUntil(() -> rows(activity).equals(List.of(seeded)));

        // Tomorrow has no seeded block, so the list empties and the empty-state view shows. Going
        // back to today must load the seeded block again.
        pickDay(activity, 1);
        waitUntil(() -> rows(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_block).getVisibility());
        pickDay(activity, 0);
        waitUntil(() -> rows(activity).equals(List.of(seeded)));
        assertEquals(View.GONE, activity.findViewById(R.id.no_block).getVisibility());

        activity.findViewById(R.id.add_block).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((Spinner) form.findViewById(R.id.start_time)).setSelection(32); // 16:00
        ((Spinner) form.findViewById(R.id.end_time)).setSelection(35);   // 17:30
        ((CheckBox) form.findViewById(R.id.is_delivery)).setChecked(false);
        ((EditText) form.findViewById(R.id.description)).setText("Fryer repair");
        // Delivery is unchecked, so the new row lists only Collection. Its length, 1 hour 30
        // minutes, follows from 16:00 to 17:30.
        form.findViewById(R.id.save).performClick();
        String added = "16:00 - 17:30 | 1 hour 30 minutes · Collection · Fryer repair";
        waitUntil(() -> rows(activity).equals(List.of(seeded, added)));

        RecyclerView list = activity.findViewById(R.id.block_list);
        // Row 0 is the seeded block. Confirming with the dialog's OK deletes it and leaves only
        // the added span.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok).performClick();
        waitUntil(() -> rows(activity).equals(List.of(added)));
    }

    @Test
    public void failuresShowTheServersDescriptionAndAuthErrorsGoBackToLogIn() {
        BlockTimeSlotActivity activity = Robolectric.buildActivity(BlockTimeSlotActivity.class, opened).setup().get();
        waitUntil(() -> rows(activity).size() == 1);

        // the block is already gone on the server: its delete fails with the server's text
        BlockDaysDeleteRequest gone = new BlockDaysDeleteRequest();
        // Deletes the block behind the controller's back, so the row still shown points at a block
        // the server no longer has. The failure callback is empty because the test only waits for
        // success.
        gone.setSiteCode(1);
        gone.setBlockDayCode(1);
        boolean[] deleted = new boolean[1];
        TaController.BlockDayDelete(ProfilePrefInfo.Current.AuthToken(), gone, new ApiCallback<Boolean>() {
            @Override public void onFetch(Boolean data) { deleted[0] = true; }
            @Override public void onFailure(RestResponseInfo info) { }
        });
        waitUntil(() -> deleted[0]);
        ((RecyclerView) activity.findViewById(R.id.block_list)).getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok).performClick();
        // The toast carries the server's failure description. The screen stays open because this
        // failure is not about the token.
        waitUntil(() -> "Unknown Error.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // With an unknown token, the next request fails on authorisation. Saving the add form with
        // its default values then finishes the screen and starts log-in.
        ProfilePrefInfo.Current.PutAuthToken("no-such-token");
        activity.findViewById(R.id.add_block).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
