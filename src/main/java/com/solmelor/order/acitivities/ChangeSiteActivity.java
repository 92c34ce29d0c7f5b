/*
 * Lists the sites held in GlobalCache.Current.getSiteList() and, when one is tapped, makes it the
 * current site in GlobalCache and finishes with result 8. It makes no network call, so the site
 * list must already be cached before this screen opens, for example by ChangeCompanyActivity.
 */
package com.solmelor.order.acitivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmelor.order.R;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.utils.GlobalCache;

import java.util.List;

public class ChangeSiteActivity extends AppCompatActivity {
    private TextView toolbar_header;
    private RelativeLayout backBotton;
    private ProgressDialog dialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_change_site_bottom_dialog);
        toolbar_header = findViewById(R.id.header2);
        toolbar_header.setText("Select Site");
        backBotton = findViewById(R.id.back_layout);
        backBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        RecyclerView siteList = findViewById(R.id.siteList);
        siteList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the list reference read from the cache when the screen is created.
        siteList.setAdapter(new SiteListAdapter(GlobalCache. Current.getSiteList(), new onSiteSelected() {
            @Override
            public void onItemSelected(int possition,String siteCode) {
                // Looks the site up again in the cache list by position; this gives the same site
                // the adapter just stored, as long as the cached list has not been replaced
                // meanwhile.
                SiteInfo siteInfo=GlobalCache.Current.getSiteList().get(possition);
                GlobalCache.Current.setSiteInfo(siteInfo);

                Intent intent=new Intent();
                // Result 8 tells the caller that GlobalCache now holds a newly chosen site.
                setResult(8,intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        }));
    }

    public interface onSiteSelected {
        void onItemSelected(int possition,String siteCode);
    }

    private class SiteListAdapter extends RecyclerView.Adapter<SiteListAdapter.ViewHolder> {
        private List<SiteInfo> siteList;
        private onSiteSelected listener;

        SiteListAdapter(List<SiteInfo> sitelist, onSiteSelected listener) {
            this.siteList = sitelist;
            this.listener = listener;
        }

        @Override
        public SiteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            SiteListAdapter.ViewHolder holder = new SiteListAdapter.ViewHolder(LayoutInflater.from(ChangeSiteActivity.this).inflate(R.layout.site_row, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(SiteListAdapter.ViewHolder holder, final int position) {
            // Each row shows the site name; the tapped position selects the SiteInfo.
            holder.site_name.setText(siteList.get(position).getSiteName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from storing the site or from the listener, including the
                    // finish path, is only printed, so a failed tap leaves the list on screen.
                    try {
                        // The site is stored here and again in the listener, so it is already
                        // current even if the listener fails.
                        GlobalCache.Current.setSiteInfo(siteList.get(position));
                        listener.onItemSelected(position,siteList.get(position).getSiteCode());

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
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
