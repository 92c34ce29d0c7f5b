/*
 * Shows the menu items for the stored company and cached site, with a case-insensitive name search
 * and pull-to-refresh. Each load builds a request from ProfilePrefInfo and GlobalCache, then calls
 * TaController.GetMenuItemList behind a progress dialog. On success the master list listmenu is
 * refilled, and either a new adapter is bound or the "no items" view is shown. Each search edit
 * rebuilds filterdNames from listmenu and passes it to the adapter. Error code 2001 or 2002 sends
 * the user to the login screen, and other failures show a dialog.
 */
package com.solmelor.order.acitivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solmelor.order.R;
import com.solmelor.order.adapter.MenuItemListAdapter;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.helper.ApiConstnat;
import com.solmelor.order.helper.EdittextListner;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaMenuItemList.MenuItemRequest;
import com.solmelor.order.pojo.TaMenuItemList.ResultInfoItemList;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.viewMod.ProgressDialogUtility;
import com.solmelor.order.viewMod.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuItemListActivity extends BaseActivity {

    RecyclerView recyclerViewItemList;
    ImageView iv_back;
    MenuItemListAdapter adapterMenuItemList;
    /**
     * Subset of listmenu matching the current search text; it is cleared and refilled in place, so
     * the adapter always receives the same list object.
     */
    ArrayList<ResultInfoItemList> filterdNames = new ArrayList<>();
    EdittextListner editTextSearch;
    /**
     * Master list from the last successful load; filtering always reads from it, so widening the
     * search brings back items that a narrower search dropped.
     */
    List<ResultInfoItemList> listmenu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menulist_activity);
        editTextSearch = findViewById(R.id.edit_search);
        iv_back = findViewById(R.id.iv_back);
        recyclerViewItemList = findViewById(R.id.recy_item_list);

        recyclerViewItemList.getRecycledViewPool().clear();
        recyclerViewItemList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // When the search field reports this key event, focus is dropped and the keyboard hidden;
        // the listener returns true.
        editTextSearch.setKeyImeChangeListener((keyCode, event) -> {
            editTextSearch.clearFocus();
            hideKeyboard();
            return true;
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuItemListActivity.this, LandScreenActivity.class);
                // setResult must come before finish() for result code 1299 and this intent to be
                // delivered.
                setResult(1299, intent);
                finish();
            }
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, using the whole current text after the change.
                filter(editable.toString());
            }
        });

        /* Swipe refresh*/
        final SwipeRefreshLayout swiper_refresh = findViewById(R.id.swiper_refresh);
        swiper_refresh.setDistanceToTriggerSync(300);// in dips
        swiper_refresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        log("ScrollState", "" + recyclerViewItemList.getScrollState());
                        // The swipe spinner stops at once; the progress dialog from
                        // getMenuItemListApi shows the loading state instead.
                        swiper_refresh.setRefreshing(false);
                        refreshApi();
                    }
                }
        );
        // The first load runs at creation; later loads come only from pull-to-refresh.
        refreshApi();
    }


    private void refreshApi() {

        getMenuItemListApi();

    }

    private void filter(String text) {
        filterdNames.clear();
        for (ResultInfoItemList s : listmenu) {
            //if the existing elements contains the search input
            if (s.getFoodItemName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        if (adapterMenuItemList != null) {
            // Before the first non-empty load the adapter is null, so the filtered list is built
            // but not shown.
            adapterMenuItemList.filterList(filterdNames);
        }
    }

    private void getMenuItemListApi() {
        MenuItemRequest menuItemRequest = new MenuItemRequest();
        // Both codes are stored as text and parsed here; a value that is not a plain integer makes
        // parseInt throw NumberFormatException before any request is sent.
        menuItemRequest.setCompanyCode(Integer.parseInt(ProfilePrefInfo.Current.CompanyCode()));
        menuItemRequest.setSiteCode(Integer.parseInt(GlobalCache.Current.getSiteInfo().getSiteCode()));
        ProgressDialogUtility.showProgressDialog(this, "Loading...");
        TaController.GetMenuItemList(ProfilePrefInfo.Current.AuthToken(), menuItemRequest, new ApiCallback<List<ResultInfoItemList>>() {
            @Override
            public void onFetch(List<ResultInfoItemList> response) {
                ProgressDialogUtility.dismissProgressDialog();
                // The master list is cleared and refilled rather than replaced, so filter keeps
                // reading the same list object.
                MenuItemListActivity.this.listmenu.clear();
                for (ResultInfoItemList mObj : response) {
                    MenuItemListActivity.this.listmenu.add(mObj);
                }
                if (MenuItemListActivity.this.listmenu.size() != 0) {
                    findViewById(R.id.no_items).setVisibility(View.GONE);
                    // A new adapter over listmenu itself is bound on each non-empty load; search
                    // text typed earlier is not reapplied here, so the full list shows until the
                    // text changes again.
                    adapterMenuItemList = new MenuItemListAdapter(MenuItemListActivity.this, listmenu);
                    recyclerViewItemList.setAdapter(adapterMenuItemList);
                    adapterMenuItemList.notifyDataSetChanged();
                } else {
                    findViewById(R.id.no_items).setVisibility(View.VISIBLE);
                    // the rows of an earlier load go too
                    if (adapterMenuItemList != null) {
                        adapterMenuItemList.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(RestResponseInfo response) {
                ProgressDialogUtility.dismissProgressDialog();
                // Error code 2001 or 2002 logs the user out to the login screen; other failures
                // stay on this screen and show a dialog.
                if (response.getErrorCode() == 2001 ||
                        response.getErrorCode() == 2002) {
                    getUserLoggedOutFromApp();
                } else {
                    // A failure description that contains the API host name is treated as a
                    // connection problem and shown as a no-internet dialog; any other description
                    // is shown as it is.
                    if (response.getDescription().contains(ApiConstnat.host_name)) {
                        ShowDialog.getDialog(MenuItemListActivity.this)
                                .showGenarelDialog("OOPS! NO INTERNET",
                                        "Please check your internet connection", "OK" , new ShowDialog.onDiaClickListener() {
                                            @Override
                                            public void onOkClick() {

                                            }
                                        });
                    } else {
                        ShowDialog.getDialog(MenuItemListActivity.this)
                                .showGenarelDialog("Error", response.getDescription(), "OK", new ShowDialog.onDiaClickListener() {
                                    @Override
                                    public void onOkClick() {
                                    }
                                });
                    }
                }

            }
        });
    }

    private void getUserLoggedOutFromApp() {
        // finishAffinity closes this activity and those below it in the task before the login
        // screen starts, so back cannot return to the menu.
        finishAffinity();
        startActivity(new Intent(this, LogInActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, which still works after the key listener has
        // cleared its focus.
        inputMethodManager.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }
}
