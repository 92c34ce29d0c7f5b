/*
 * Drives the side navigation menu: one shared instance binds the menu rows of an inflated view,
 * turns each row click into a tag string and reports that tag to a single OnHandleInput listener.
 * init must run before any click or direct highlightTag call, because highlightTag uses the
 * listener and the row views that init stores. After notifying the listener, highlightTag resets
 * the backgrounds and icons of other rows. The company row and its separator are shown only to
 * admin profiles.
 */
package com.solmelor.order.viewMod;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;

/**
 * Navigation Handler for switching views
 */
public class NavigationHandler {
    /**
     * Created lazily by getInstance and kept for the process; calling init again rebinds it to the
     * new view and listener.
     */
    private static NavigationHandler instance = null;
    private View inflatedView = null;

    private LinearLayout booking_diary;
    private ImageView booking_img;
    private TextView booking_text;

    private LinearLayout change_site;
    private ImageView site_img;
    private TextView site_text;

    private LinearLayout change_company;
    private ImageView company_img;
    private TextView company_text;
    private View change_company_sep;

    private LinearLayout setting_company;
    private ImageView setting_img;
    private TextView setting_text;

    private LinearLayout block_time_layout;
    private ImageView block_time_img;
    private TextView block_time_text;

    private LinearLayout log_out;

    /**
     * Single receiver for every tag; a later init replaces it.
     */
    private OnHandleInput listener = null;

    /**
     * Receives one of the tag constants below each time a row is clicked or highlightTag matches a
     * tag.
     */
    public interface OnHandleInput {
        public void onClickItem(String tag);
    }

    private NavigationHandler() {

    }

    public static NavigationHandler getInstance() {
        if (instance == null)
            instance = new NavigationHandler();

        return instance;
    }

    /* APP TAG STRING STARTS */
    public static final String BOOKING_DIARY = "booking";
    /**
     * These values are what onClickItem receives; as compile-time constants they also serve as the
     * case labels in highlightTag.
     */
    public static final String BLOCK_TIME_SLOT = "block_time_layout";
    public static final String CHANGE_SITE = "change_site";
    public static final String CHANGE_COMPANY = "change_company";
    public static final String CHANGE_SETTINGS = "settings_company";
    public static final String LOGOUT = "logout";

    /*APP TAG STRING ENDS */

    public void init(View view, final OnHandleInput listener) {

        // The view is kept so the fields below stay bound to it until the next init.
        inflatedView = view;

        booking_diary = inflatedView.findViewById(R.id.booking_diary);
        booking_img = inflatedView.findViewById(R.id.booking_img);
        booking_text = inflatedView.findViewById(R.id.booking_text);

        change_site = inflatedView.findViewById(R.id.change_site);
        site_img = inflatedView.findViewById(R.id.site_img);
        site_text = inflatedView.findViewById(R.id.site_text);

        change_company = inflatedView.findViewById(R.id.change_company);
        company_img = inflatedView.findViewById(R.id.company_img);
        company_text = inflatedView.findViewById(R.id.company_text);
        setting_company = inflatedView.findViewById(R.id.setting_company);
        setting_img = inflatedView.findViewById(R.id.setting_img);
        setting_text = inflatedView.findViewById(R.id.setting_text);
        block_time_layout = inflatedView.findViewById(R.id.block_time_layout);
        block_time_img = inflatedView.findViewById(R.id.block_time_img);
        block_time_text = inflatedView.findViewById(R.id.block_time_text);
        log_out = inflatedView.findViewById(R.id.log_out);
        change_company_sep = inflatedView.findViewById(R.id.change_company_sep);

        // Every row forwards its own tag to highlightTag, so clicks and direct calls follow the
        // same path.
        booking_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(BOOKING_DIARY);
            }
        });

        change_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(CHANGE_SITE);
            }
        });

        change_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(CHANGE_COMPANY);
            }
        });

        block_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(BLOCK_TIME_SLOT);
            }
        });

        setting_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(CHANGE_SETTINGS);
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightTag(LOGOUT);
            }
        });
        // Admin check from ProfilePrefInfo: non-admins get the company row and separator as GONE,
        // so they take no space and cannot be clicked.
        if(ProfilePrefInfo.Current.IsAdmin()) {
            change_company.setVisibility(View.VISIBLE);
            change_company_sep.setVisibility(View.VISIBLE);
        }else{
            change_company.setVisibility(View.GONE);
            change_company_sep.setVisibility(View.GONE);
        }
        // The listener is stored last; highlightTag throws a NullPointerException if called before
        // any init has set it.
        handleViewInput(listener);
    }

    private void handleViewInput(final OnHandleInput listener) {
        this.listener = listener;
    }

    /**
     * Each known tag notifies the listener before touching any view. A string matching no constant
     * does nothing, while a null tag throws NullPointerException from the switch.
     */
    public void highlightTag(String tag) {
        switch (tag) {
            // Booking: clears the site and company row backgrounds and reapplies the default icons
            // of all three rows.
            case BOOKING_DIARY:
                listener.onClickItem(BOOKING_DIARY);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_site.setBackgroundColor(Color.TRANSPARENT);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);

                break;
            case CHANGE_SITE:
                listener.onClickItem(CHANGE_SITE);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;
            // Company: clears the site and booking rows; its own row background is left as it is.
            case CHANGE_COMPANY:
                listener.onClickItem(CHANGE_COMPANY);
                change_site.setBackgroundColor(Color.TRANSPARENT);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;
            // Block time slot also clears its own row and the settings row, then resets the site,
            // booking and company rows; for the site row only the icon is reset, not its
            // background.
            case BLOCK_TIME_SLOT:
               listener.onClickItem(BLOCK_TIME_SLOT);
                block_time_layout.setBackgroundColor(Color.TRANSPARENT);
                block_time_img.setBackgroundResource(R.drawable.block_time);
                setting_company.setBackgroundColor(Color.TRANSPARENT);
                setting_img.setBackgroundResource(R.drawable.setting);

                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;
            // Settings: like the block time case, but leaves the block time row untouched.
            case CHANGE_SETTINGS:
                listener.onClickItem(CHANGE_SETTINGS);
                setting_company.setBackgroundColor(Color.TRANSPARENT);
                setting_img.setBackgroundResource(R.drawable.setting);
                site_img.setBackgroundResource(R.drawable.ic_change_site);
                booking_diary.setBackgroundColor(Color.TRANSPARENT);
                booking_img.setBackgroundResource(R.drawable.ic_collections_book);
                change_company.setBackgroundColor(Color.TRANSPARENT);
                company_img.setBackgroundResource(R.drawable.ic_change_company);
                break;

            // Logout only notifies the listener and changes no view.
            case LOGOUT:
                listener.onClickItem(LOGOUT);
                break;

            default:
                break;
        }
    }

}
