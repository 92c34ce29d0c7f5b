/*
 * Builds, off the main thread, a flat list of month-grid cells for a calendar view and hands it to
 * a callback on the main thread. Each call to init or initForBookingDetails stores the listener in
 * the shared singleton and starts an AsyncTask that fills its own list. For each month the list
 * gets one label entry, then blank cells up to the month's first weekday, then one entry per day.
 * init covers 24 months from the current one and records the current month's label index in the
 * static CurrentMonthPosition; initForBookingDetails covers 12 months and sets that index to 0.
 * CalendarData is the single cell type for labels, blanks and days.
 */
package com.solmelor.order.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalenderUtils {
  private static CalenderUtils instance;
  /**
   * Index of the label for today's month in the last generated list; both generators write it, so
   * the last write wins.
   */
  public static int CurrentMonthPosition;
  private onCalenderGen listener;
  private int WIDTH_OF_THUMB = 50, HEIGHT_OF_THUMB = 50;
  SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
  SimpleDateFormat dayFormatter = new SimpleDateFormat("dd");
  private final String TAG = "@@_calenderK";
  private SimpleDateFormat moth_year_format = new SimpleDateFormat("MM yyyy");
  private List<String> days_constant = null;

  /**
   * Weekday abbreviations in Sunday-first order, so a weekday's index here equals the number of
   * blank cells before it in a Sunday-first row; lookups format dates with Locale.ENGLISH to match
   * these strings.
   */
  private CalenderUtils() {
    days_constant = new ArrayList<>();
    days_constant.add("Sun");
    days_constant.add("Mon");
    days_constant.add("Tue");
    days_constant.add("Wed");
    days_constant.add("Thu");
    days_constant.add("Fri");
    days_constant.add("Sat");
  }

  /**
   * A lazily created single instance that is not synchronized; the listener is shared, so a second
   * init call replaces the listener used by a run already started.
   */
  public static CalenderUtils getInstance() {
    if (instance == null)
      instance = new CalenderUtils();
    return instance;
  }

  /**
   * Returns at once; the list reaches the listener later, on the main thread.
   */
  public void init(onCalenderGen listener) {
    this.listener = listener;
    new AsyncTask<Void, List, Void>() {
      // This run's own list, so a run started meanwhile never adds to it
      private List<CalenderUtils.CalendarData> date_list;

      @Override
      protected void onPreExecute() {

        super.onPreExecute();
        // Created in onPreExecute, before doInBackground runs, so the background work always has a
        // list to fill.
        date_list = new LinkedList<>();

      }

      @Override
      protected Void doInBackground(Void... voids) {

        Calendar calendar = Calendar.getInstance();
        // Each pass handles the month that calendar points at, and the add at the bottom advances
        // it by one month, so 24 passes give the current month plus the next 23, crossing year
        // ends through Calendar.add.
        for (int i = 0; i < 24; i++) {
          Log.i(TAG, calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.YEAR));
          try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");


            Calendar mycal = Calendar.getInstance();
            mycal.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            mycal.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            mycal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);

            mycal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateFormat.format((Calendar.getInstance().getTimeInMillis()))));
            mycal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            mycal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            // mycal ends up on day 1 of calendar's month and year, and every cell of this pass is
            // formatted from it.
            mycal.set(Calendar.DAY_OF_MONTH, 1);
            Log.i(TAG, "****************" + new SimpleDateFormat("MM").format(mycal.getTime()) +
                " " + new SimpleDateFormat("yyyy").format(mycal.getTime()));

            // month label entry
            date_list.add(new CalendarData(new SimpleDateFormat("MM").format(mycal.getTime()), new SimpleDateFormat("yyyy").format(mycal.getTime()), true));
            Calendar c2 = Calendar.getInstance();
            // True on the pass whose month and year equal today's, which is the first pass unless
            // the clock crosses a month end meanwhile; the label just added is then at index 0.
            if (c2.get(Calendar.MONTH) == mycal.get(Calendar.MONTH) && c2.get(Calendar.YEAR) == mycal.get(Calendar.YEAR)) {
              Log.i("@@KK TOADY- ", i + " Match " + (date_list.size() - 1));
              CalenderUtils.CurrentMonthPosition = (date_list.size() - 1);
            }

            // blank cells before the first weekday of the month, named in English as in days_constant
            int first_kdate_day = days_constant.indexOf(new SimpleDateFormat("EEE", Locale.ENGLISH).format(mycal.getTime()));
            // Example: if the 1st falls on a Wednesday, indexOf gives 3 and three blank cells are
            // added; a Sunday gives 0 and none, and a name not found gives -1, which also adds
            // none.
            for (int k = first_kdate_day; k > 0; k--) {
              date_list.add(new CalendarData());
            }
            // getActualMaximum gives the month's length, e.g. 29 for February in a leap year, so
            // each day gets exactly one cell.
            for (int j = 0; j < mycal.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
              // Indexes 0 to 8 stand for days 1 to 9 and get a leading zero, so each date string
              // has two digits, e.g. "05" and "17"; the year is taken from calendar as a plain
              // number.
              if (j < 9)
                date_list.add(new CalendarData("0" + (j + 1), new SimpleDateFormat("MM").format(mycal.getTime()).toString(), calendar.get(Calendar.YEAR) + "", false, false));
              else
                date_list.add(new CalendarData((j + 1) + "", new SimpleDateFormat("MM").format(mycal.getTime()).toString(), calendar.get(Calendar.YEAR) + "", false, false));
            }

          } catch (Exception ae) {
            // A failure in one month is printed and skipped: entries already added for that month
            // stay in the list, and the loop goes on to the next month.
            ae.printStackTrace();
          }
          calendar.add(Calendar.MONTH, 1);
        }

        return null;
      }

      @Override
      protected void onProgressUpdate(List... values) {
        super.onProgressUpdate(values);
      }

      @Override
      protected void onPostExecute(Void aVoid) {

        super.onPostExecute(aVoid);
        // Runs on the main thread after doInBackground returns; an empty list or a missing
        // listener means no callback at all.
        if (date_list != null && date_list.size() > 0 && listener != null)
          listener.onComplete(date_list);

      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

  }

  /**
   * Same grid as init, but for 12 months starting from the current one, and without searching for
   * today's month inside the loop.
   */
  public void initForBookingDetails(onCalenderGen listener) {
    this.listener = listener;
    new AsyncTask<Void, List, Void>() {
      // This run's own list, so a run started meanwhile never adds to it
      private List<CalenderUtils.CalendarData> date_list;

      @Override
      protected void onPreExecute() {

        super.onPreExecute();
        date_list = new LinkedList<>();

      }

      @Override
      protected Void doInBackground(Void... voids) {

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        for (int i = 0; i < 12; i++) {
          Log.i(TAG, calendar.get(Calendar.MONTH) + " " + calendar.get(Calendar.YEAR));
          try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");


            Calendar mycal = Calendar.getInstance();
            mycal.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            mycal.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            mycal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);

            mycal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateFormat.format((Calendar.getInstance().getTimeInMillis()))));
            mycal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            mycal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            mycal.set(Calendar.DAY_OF_MONTH, 1);
            Log.i(TAG, "****************" + new SimpleDateFormat("MM").format(mycal.getTime()) +
                " " + new SimpleDateFormat("yyyy").format(mycal.getTime()));

            // month label entry
            date_list.add(new CalendarData(new SimpleDateFormat("MM").format(mycal.getTime()), new SimpleDateFormat("yyyy").format(mycal.getTime()), true));

            // blank cells before the first weekday of the month, named in English as in days_constant
            int first_kdate_day = days_constant.indexOf(new SimpleDateFormat("EEE", Locale.ENGLISH).format(mycal.getTime()));
            for (int k = first_kdate_day; k > 0; k--) {
              date_list.add(new CalendarData());
            }
            for (int j = 0; j < mycal.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
              if (j < 9)
                date_list.add(new CalendarData("0" + (j + 1), new SimpleDateFormat("MM").format(mycal.getTime()).toString(), calendar.get(Calendar.YEAR) + "", false, false));
              else
                date_list.add(new CalendarData((j + 1) + "", new SimpleDateFormat("MM").format(mycal.getTime()).toString(), calendar.get(Calendar.YEAR) + "", false, false));
            }

          } catch (Exception ae) {
            ae.printStackTrace();
          }
          calendar.add(Calendar.MONTH, 1);
        }

        return null;
      }

      @Override
      protected void onProgressUpdate(List... values) {
        super.onProgressUpdate(values);
      }

      @Override
      protected void onPostExecute(Void aVoid) {

        super.onPostExecute(aVoid);
        // Set on the main thread just before the callback, since the first label here is the
        // current month; this overrides any value an earlier init run stored.
        CurrentMonthPosition = 0;
        if (date_list != null && date_list.size() > 0 && listener != null)
          listener.onComplete(date_list);

      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

  }

  /**
   * Receives a run's finished list once, on the main thread; each run builds its own list, so
   * later runs never add to it.
   */
  public interface onCalenderGen {
    public void onComplete(List<CalendarData> calendarDate_list);
  }

  /**
   * Inner, non-static class, so each cell holds a reference to the CalenderUtils that created it.
   * The three constructors give a blank cell with all strings empty, a month label with an empty
   * date and isLebel true, or a day cell. Strings default to empty rather than null.
   */
  public class CalendarData {
    private String date = "", month = "", year = "";
    private boolean isSelected = false, isCurrentDate = false;
    private boolean isLebel = false;

    public CalendarData() {
    }

    public CalendarData(String month, String year, boolean isLebel) {
      this.month = month;
      this.year = year;
      this.isLebel = isLebel;
    }

    /**
     * Both generators pass false for isSelected and isCurrentDate, so these flags change only
     * through the setters.
     */
    public CalendarData(String date, String month, String year, boolean isSelected, boolean isCurrentDate) {
      this.date = date;
      this.month = month;
      this.year = year;
      this.isSelected = isSelected;
      this.isCurrentDate = isCurrentDate;
    }

    public boolean isLebel() {
      return isLebel;
    }

    public void setLebel(boolean lebel) {
      isLebel = lebel;
    }

    public String getDate() {
      return date;
    }

    public void setDate(String date) {
      this.date = date;
    }

    public String getMonth() {
      return month;
    }

    public void setMonth(String month) {
      this.month = month;
    }

    public String getYear() {
      return year;
    }

    public void setYear(String year) {
      this.year = year;
    }

    public boolean isSelected() {
      return isSelected;
    }

    public void setSelected(boolean selected) {
      isSelected = selected;
    }

    public boolean isCurrentDate() {
      return isCurrentDate;
    }

    public void setCurrentDate(boolean currentDate) {
      isCurrentDate = currentDate;
    }
  }

}
