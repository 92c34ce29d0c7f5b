/*
 * Shows a fixed-size message dialog with a title, a message and one OK button that closes it.
 * newInstance packs the two strings into the fragment arguments, onViewCreated reads them back
 * into the layout, and onResume resizes the window each time the dialog resumes.
 */
package com.solmelor.order.viewMod;

import android.app.DialogFragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solmelor.order.R;

public class CustomDialog extends DialogFragment {

    TextView ok_button, titletv;
    TextView messagetv;
    public CustomDialog()
    {

    }
    /**
     * Passing the text through setArguments rather than fields lets the framework restore it when
     * it recreates the fragment.
     */
    public static CustomDialog newInstance(String title, String message)
    {
        CustomDialog frag = new CustomDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.alert_dialog_msg, container, false);
    }

    // this is called after oncreateview
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messagetv = view.findViewById(R.id.Message);
        ok_button = view.findViewById(R.id.tv_btn_ok);
        titletv = view.findViewById(R.id.Title);
        // Requires construction through newInstance; with the bare constructor getArguments
        // returns null.
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        titletv.setText(title);
        messagetv.setText(message);



        ok_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Size the dialog to 90% of the screen width and 35% of its height
        window.setLayout((int) (size.x * 0.90), (int) (size.y * 0.35));
        // On a 1080 by 1920 screen the layout call above gives 972 by 672 pixels, the int casts
        // dropping any fraction; the window is then centred.
        window.setGravity(Gravity.CENTER);
    }
}
