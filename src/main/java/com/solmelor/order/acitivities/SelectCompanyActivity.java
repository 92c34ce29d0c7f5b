/*
 * Lists the companies cached in GlobalCache and lets the user filter them by name and pick one. A
 * tap stores the company code in profile preferences, and the onSiteSelected callback opens
 * LandScreenActivity and finishes this screen. Each change of search text rebuilds the adapter's
 * list from the full cached list, keeping names that contain the query in any case, then
 * reattaches the adapter so the rows redraw.
 */
package com.solmelor.order.acitivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.pojo.CompanyInfoData;
import com.solmelor.order.utils.GlobalCache;

import java.util.ArrayList;
import java.util.List;

public class SelectCompanyActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private CompanyListAdapter adapter;
    RecyclerView siteList;
    private SearchView searchView;
    private ProgressDialog pgDia = null;

    /**
     * The full, unfiltered list; searchList copies from it each time, so one filter never narrows
     * the result of another.
     */
    private List<CompanyInfoData> companyInfoDataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_info_lists);
        searchView = findViewById(R.id.searchViewSelect);

        siteList = findViewById(R.id.siteList);
        siteList.setLayoutManager(new LinearLayoutManager(this));

        companyInfoDataList = GlobalCache.Current.getCompanyInfoDataList();

        // Selection opens LandScreenActivity and finishes this screen, so back does not return to
        // the list.
        adapter = new CompanyListAdapter(companyInfoDataList, new LogInActivity.onSiteSelected() {
            @Override
            public void onItemSelected(int pos, int companyCode) {

                ProfilePrefInfo.Current.PutCompanyCode(""+companyCode);

                Intent in = new Intent(SelectCompanyActivity.this, LandScreenActivity.class);
                startActivity(in);
                finish();
            }
        });

        siteList.setAdapter(adapter);

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchList(query);
        // Returning false leaves the SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchList(newText);
        return false;
    }

    /**
     * For example, the query "ar" with names "Harbor", "Cedar" and "Pine" keeps "Harbor" and
     * "Cedar"; an empty query keeps every company, since every name contains the empty string.
     */
    private void searchList(String str) {
        adapter.siteList = new ArrayList<>(companyInfoDataList);
        for (CompanyInfoData s :
                companyInfoDataList) {
            if (!s.getCompanyName().toLowerCase().contains(str.toLowerCase())) {
                // Removal works on the copy while the loop walks the original, so the list being
                // iterated is never changed.
                adapter.siteList.remove(s);
            }
        }
        // Setting the adapter again makes the RecyclerView rebind every row from the new list.
        siteList.setAdapter(adapter);
    }

    private class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
        /**
         * Starts as the cached list itself and is replaced by a filtered copy on each search.
         */
        private List<CompanyInfoData> siteList;
        private LogInActivity.onSiteSelected listener;

        CompanyListAdapter(List<CompanyInfoData> siteList, LogInActivity.onSiteSelected listener) {
            this.siteList = siteList;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(SelectCompanyActivity.this).inflate(R.layout.site_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.site_name.setText(siteList.get(position).getCompanyName());
            holder.site_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // position is the one captured when the row was bound; any exception from
                        // the lookup or the callback is swallowed, so the tap then does nothing.
                        int companyCode = siteList.get(position).getCompanyCode();

                        ProfilePrefInfo.Current.PutCompanyCode(""+companyCode);

                        listener.onItemSelected(position, companyCode);
                    } catch (Exception e) {

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Drives the row count, so an empty filter result shows no rows.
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
