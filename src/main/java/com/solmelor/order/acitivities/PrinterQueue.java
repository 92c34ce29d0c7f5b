/*
 * Runs receipt printing one job at a time through a shared instance created by Init, holding
 * pending PrinterHelper jobs plus printing and stopping flags. PrintJob accepts a job only when
 * idle, AddToQueue appends regardless, and both then call PrintNextJob, which takes the head job
 * under the lock and prints it outside. PrintCompleted starts the next job a second later with
 * force set, and TryRecovery clears a stuck printing flag after repeated calls. Init must run
 * first, since every lock is taken on Current.
 */
package com.solmelor.order.acitivities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class PrinterQueue {

    public static PrinterQueue Current;

    private ArrayList<PrinterHelper> printJobList = new ArrayList<PrinterHelper>();
    private boolean IsPrinting = false;
    private boolean IsStopping = false;

    /**
     * Counts TryRecovery calls since the last reset: from 0, the fifth call sees 4 > 3, clears
     * IsPrinting if set and resets to 0.
     */
    private int PrintCount = 0;


    public static void Init() {
        Current = new PrinterQueue();
    }

    public PrinterQueue() {

    }

    public void Stop() {
        synchronized (PrinterQueue.Current) {
            IsStopping = true;
        }
    }

    public boolean PrintJob(PrinterHelper printerHelper) {
        synchronized (PrinterQueue.Current) {
            if(!IsStopping && !IsPrinting) {
                printJobList.add(printerHelper);
            }else{
                return false;
            }
        }

        PrintNextJob(false);
        return true;
    }


    public void AddToQueue(PrinterHelper printerHelper) {
        synchronized (PrinterQueue.Current) {
            printJobList.add(printerHelper);
        }

        PrintNextJob(false);
    }

    public void PrintNextJob(boolean force) {

        PrinterHelper printerHelper;

        synchronized (PrinterQueue.Current) {
            if(IsStopping) {
                return;
            }

            // force, sent only by PrintCompleted, skips this check because the finished job still
            // has IsPrinting set.
            if(!force && this.IsPrinting) {
                return;
            }

            IsPrinting = false;
            PrintCount = 0;

            if(printJobList.size() == 0) {
                return;
            }

            printerHelper = printJobList.remove(0);
            IsPrinting = true;
        }

        // Called outside the lock so a long print does not hold up other callers.
        printerHelper.PrintReceipt();
    }

    public void TryRecovery() {
        boolean printNextJob = false;
        synchronized (PrinterQueue.Current) {

            if(PrintCount > 3) {
                Log.e("TryRecovery", "PrintCount exceed 3.");

                if(IsPrinting) {
                    IsPrinting = false;
                    printNextJob = true;
                }

                PrintCount = 0;
            }
            else {
                PrintCount++;
            }
        }

        if(printNextJob) {
            PrintNextJob(false);
        }
    }

    public void PrintCompleted() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The one-second delay runs on the main looper, giving the printer time before the next
        // job starts.
        handler.postDelayed(new Runnable() {

            public void run() {
                PrintNextJob(true);
            }
        }, 1000);
    }
}
