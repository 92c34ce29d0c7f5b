/*
 * Lets the user pick a company. It loads the company list through GetSiteInfoHelper, which leaves
 * the list in GlobalCache, and shows it in a RecyclerView that the SearchView filters. A tap
 * stores the company code in ProfilePrefInfo, then fetches the server time, then fetches the
 * user's site list. Only when that site list comes back non-empty does it store the first site and
 * the full list in GlobalCache and finish with result 10. The dialog field is shared by these
 * stages, each replacing it. An error equal to ApiConstnat.getError(2002) closes the task; other
 * errors show a dialog.
 */
package com.solmelor.order.acitivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.helper.ApiConstnat;
import com.solmelor.order.helper.AuthorityApiHelper;
import com.solmelor.order.helper.GetSiteInfoHelper;
import com.solmelor.order.pojo.CompanyInfoData;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.viewMod.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeCompanyActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    private TextView toolbar_header;
    private RelativeLayout backBotton;
    private RecyclerView siteList;
    private ProgressDialog dialog = null;
    /**
     * The full, unfiltered list, taken from GlobalCache once loading completes; searchList copies
     * it on every query and never changes it.
     */
    private List<CompanyInfoData> companyInfoDataList=null;
    private SearchView searchView;
    /**
     * Created only in onComplete; searchList needs both this and companyInfoDataList, so it
     * depends on the list having loaded.
     */
    private CompanyListAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_change_site_bottom_dialog);
        searchView = findViewById(R.id.searchViewChange);
        searchView.setVisibility(View.VISIBLE);
        toolbar_header = findViewById(R.id.header2);
        toolbar_header.setText("Select Company");

        backBotton = findViewById(R.id.back_layout);
        backBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        siteList = findViewById(R.id.siteList);
        siteList.setLayoutManager(new LinearLayoutManager(this));
        getCompanyList();
        // Registered after the request starts; query callbacks arrive only when the user types or
        // submits.
        searchView.setOnQueryTextListener(this);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchList(query);
        // Returning false keeps the SearchView's default handling for the event.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchList(newText);
        return false;
    }

    private void searchList(String query) {
        // Filters a fresh copy by case-insensitive substring: the query "ma" keeps "Main Co" and
        // "Cinema" and drops "Depot", and an empty query keeps every name because every string
        // contains "".
        List<CompanyInfoData> companyInfoDataList1=new ArrayList<CompanyInfoData>(companyInfoDataList);
        adapter.siteList=companyInfoDataList1;
        // Loops over the original list while removing from the copy, so the list being iterated is
        // never modified during the loop.
        for(CompanyInfoData siteInfo:companyInfoDataList){
            if( !siteInfo.getCompanyName().toLowerCase().contains(query.toLowerCase())){
                adapter.siteList.remove(siteInfo);
            }
        }
        // Setting the same adapter again makes the RecyclerView rebind every row from the filtered
        // list.
        siteList.setAdapter(adapter);
    }

    private void getCompanyList() {
        GetSiteInfoHelper.getInstance(this).getCompanyInfoList(new GetSiteInfoHelper.onApiProcessCallback() {
            @Override
            public void onStart() {
                dialog = new ProgressDialog(ChangeCompanyActivity.this);
                dialog.setTitle("Change Company");
                dialog.setMessage("Arranging company list. Please wait.");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onComplete(String message) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // Read from the cache, not from the callback, so the helper must have filled
                // GlobalCache before calling onComplete.
                companyInfoDataList=GlobalCache.Current.getCompanyInfoDataList();
                adapter = new CompanyListAdapter(companyInfoDataList, new onSiteSelected() {
                    @Override
                    public void onItemSelected(int possition,int companyCode) {
                        // Saved as a String before the follow-up calls, so the new code stays
                        // stored even if a later step fails.
                        ProfilePrefInfo.Current.PutCompanyCode(companyCode+"");
                        getServerTimeDate();
                    }
                });
                siteList.setAdapter(adapter);

            }

            @Override
            public void onError(String error) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // The error is matched by its text against the message for code 2002, not by a
                // numeric code.
                if(error.equals(ApiConstnat.getError(2002))){
                    finishAffinity();
                }else{
                    ShowDialog.getDialog(ChangeCompanyActivity.this).showGenarelDialog("Error", error, "OK", new ShowDialog.onDiaClickListener() {
                        @Override
                        public void onOkClick() {
                            // With no list to show, OK closes the activity.
                            finish();
                        }
                    });
                }
                 }
        });

    }

    private void getServerTimeDate()
    {
        AuthorityApiHelper.getInstance(this).getServerTimeDate(new AuthorityApiHelper.onReturnApiCallback() {
            @Override
            public void onstart() {
                // Replaces the dialog field; the list-loading dialog was already dismissed in
                // onComplete.
                dialog = new ProgressDialog(ChangeCompanyActivity.this);
                dialog.setTitle("Change Company");
                dialog.setMessage("Changing selected company. Please wait.");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onComplete(String data)
            {
                log("ServerTime", "" + data);
                // Dismissed with no null check, which relies on onstart having created the dialog
                // before onComplete runs.
                dialog.dismiss();
                getSiteCode();
            }

            @Override
            public void onError(String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (error.equals(ApiConstnat.getError(2002))) {
                    finishAffinity();
                } else {
                    // OK does nothing, so the activity stays open with the new company code
                    // already saved.
                    ShowDialog.getDialog(ChangeCompanyActivity.this).showGenarelDialog("Error", error, "OK", new ShowDialog.onDiaClickListener() {
                        @Override
                        public void onOkClick() {

                        }
                    });
                }
            }
        });
    }

    private void getSiteCode() {
        GetSiteInfoHelper.getInstance(this).getSiteInfoListByUser(new GetSiteInfoHelper.onApiProcessSiteListCallback() {
            // The server-time dialog is gone by now and nothing is shown here, so the site fetch
            // runs with no progress dialog.
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(List<SiteInfo> siteInfos) {
                // A null or empty site list does nothing: no result is set and the screen stays
                // open.
                if(siteInfos!=null && siteInfos.size()>0){
                    GlobalCache.Current.setSiteInfo(siteInfos.get(0));
                    GlobalCache.Current.setSiteList(siteInfos);

                    Intent intent=new Intent();
                    // Result 10 tells the caller that the company changed and GlobalCache now
                    // holds the new site and site list.
                    setResult(10,intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                }
            }

            @Override
            public void onError(String error) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(error.equals(ApiConstnat.getError(2002))){
                    finishAffinity();
                }else{
                    ShowDialog.getDialog(ChangeCompanyActivity.this).showGenarelDialog("Error", error, "OK", new ShowDialog.onDiaClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    });
                }
            }
        });
    }

    private interface onSiteSelected {
        void onItemSelected(int possition, int companyCode);
    }

    private class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
        private List<CompanyInfoData> siteList;
        private onSiteSelected listener;

        CompanyListAdapter(List<CompanyInfoData> siteList, onSiteSelected listener) {
            this.siteList = siteList;
            this.listener = listener;
        }

        @Override
        public CompanyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CompanyListAdapter.ViewHolder holder = new CompanyListAdapter.ViewHolder(LayoutInflater.from(ChangeCompanyActivity.this).inflate(R.layout.site_row, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(CompanyListAdapter.ViewHolder holder, int position) {
            // Highlights the row whose code matches the stored code, compared as Strings; a stored
            // "12" matches getCompanyCode() 12 because 12+"" is "12".
            if (ProfilePrefInfo.Current.CompanyCode().equals(siteList.get(position).getCompanyCode()+"")) {
                holder.site_name.setBackgroundColor(Color.parseColor("#ed4023"));
                holder.site_name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.site_name.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.site_name.setTextColor(Color.parseColor("#333333"));
            }
            holder.site_name.setText(siteList.get(position).getCompanyName());
            holder.site_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; it stays valid because every filter
                    // change rebinds all rows through setAdapter.
                    int companyCode=siteList.get(position).getCompanyCode();
                    listener.onItemSelected(position,companyCode);
                    // Writes the same code the listener already saved; getServerTimeDate has only
                    // started its request when this runs.
                    ProfilePrefInfo.Current.PutCompanyCode(companyCode+"");
                }
            });
        }

        @Override
        public int getItemCount() {
            return siteList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView site_name;

            public ViewHolder(View itemView) {
                super(itemView);
                site_name = itemView.findViewById(R.id.site_name);
            }
        }

    }
}
