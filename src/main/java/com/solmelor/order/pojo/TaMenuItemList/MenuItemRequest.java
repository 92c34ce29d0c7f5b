/*
 * Gson request body carrying a company code and a site code; both are plain ints and serialize as
 * 0 if never set.
 */
package com.solmelor.order.pojo.TaMenuItemList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuItemRequest {
        /**
         * The JSON keys come from the annotations, so renaming these Java fields does not change
         * the wire format.
         */
        @SerializedName("CompanyCode")
        @Expose
        private int companyCode;
        @SerializedName("SiteCode")
        @Expose
        private int siteCode;

        public int getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(int companyCode) {
            this.companyCode = companyCode;
        }

        public int getSiteCode() {
            return siteCode;
        }

        public void setSiteCode(int siteCode) {
            this.siteCode = siteCode;
        }

    }
