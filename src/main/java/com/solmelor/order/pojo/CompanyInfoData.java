/*
 * Mutable holder for one company entry, built by GetSiteInfoHelper.getCompanyInfoList from each
 * ResultInfo object and cached as a list in GlobalCache. It has no Gson annotations, so values
 * arrive only through the constructor or setters.
 */
package com.solmelor.order.pojo;

public class CompanyInfoData {

    private int CompanyCode;

    private String CompanyLogo;

    private String CompanyName;

    private boolean IsActive;


    /**
     * Arguments come in the order the helper reads them: code, logo, name, active flag.
     */
    public CompanyInfoData(int companyCode, String companyLogo, String companyName, boolean isActive) {
        CompanyCode = companyCode;
        CompanyLogo = companyLogo;
        CompanyName = companyName;
        IsActive = isActive;
    }

    public int getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(int companyCode) {
        CompanyCode = companyCode;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }
}
