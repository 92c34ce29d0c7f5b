/*
 * Holder for one site, built by GetSiteInfoHelper from the site list response; it has no setters,
 * so values are fixed at construction.
 */
package com.solmelor.order.pojo;

public class SiteInfo {

    private String SiteCode;

    private String CompanyCode;

    private String SiteAddress;

    private String SiteName;


    private String SitePhone;

    /**
     * Parameter order differs from field order: company code comes first, then address, site code,
     * name and phone, as the helper passes them.
     */
    public SiteInfo(String companyCode, String siteAddress, String siteCode, String siteName, String sitePhone) {
        CompanyCode = companyCode;
        SiteAddress = siteAddress;
        SiteCode = siteCode;
        SiteName = siteName;
        SitePhone = sitePhone;
    }

    public String getSiteCode() {
        return SiteCode;
    }


    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getSiteAddress() {
        return SiteAddress;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getSitePhone() {
        return SitePhone;
    }
}
