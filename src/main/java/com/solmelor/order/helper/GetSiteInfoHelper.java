/*
 * Fetches the site list for the current auth token and company code, and the company list, from
 * the REST API on background AsyncTasks, reporting back through callbacks. Both requests parse a
 * JSON envelope with IsSuccess, ResultInfo and ErrorCode and turn any failure into a message
 * string. The singleton from getInstance keeps the latest Context in a static field, which is used
 * for the connectivity check, logging and string resources, so getInstance must run before either
 * request. A request that starts calls onStart and then onComplete or onError; the company request
 * also caches a non-empty parsed list in GlobalCache.
 */
package com.solmelor.order.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solmelor.order.Constants;
import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.pojo.CompanyInfoData;
import com.solmelor.order.pojo.SiteInfo;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.utils.Logger;
import com.solmelor.order.utils.NetworkUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSiteInfoHelper {
    private final String TAG = "" + GetSiteInfoHelper.class.getName();
    private static GetSiteInfoHelper ourInstance;
    /**
     * Static and replaced on every getInstance call, so each request uses whichever Context was
     * passed last.
     */
    private static Context mcontext;

    /**
     * Creates the instance lazily and refreshes the stored Context even when the instance already
     * exists.
     */
    public static GetSiteInfoHelper getInstance(Context context) {
        if (ourInstance == null)
            ourInstance = new GetSiteInfoHelper();
        mcontext = context;
        return ourInstance;
    }

    private GetSiteInfoHelper() {

    }

    /**
     * When the network check fails, onError gets the no-connection string right away and onStart
     * is never called.
     */
    public void getSiteInfoListByUser(final onApiProcessSiteListCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {
            // Run on THREAD_POOL_EXECUTOR so it can overlap other tasks instead of queueing on
            // AsyncTask's serial default executor.
            new AsyncTask<String, Void, String>() {
                // Empty means success; doInBackground replaces it with the server error text or
                // the exception message.
                String excep = "";
                // Stays null unless IsSuccess was true.
                LinkedList<SiteInfo> siteList = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();
                }

                @Override
                protected String doInBackground(String... params) {
                    try {
                        // A new client is built for each request, with an 8 second connect timeout
                        // and retry on connection failure.
                        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(8000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).build();
                        // The format string receives the auth token first, then the company code.
                        String url = String.format(Constants.API_DOMAIN + ApiConstnat.SITELISTBYUSER, ProfilePrefInfo.Current.AuthToken(), ProfilePrefInfo.Current.CompanyCode());

                        Request request = new Request.Builder()
                                .url(url)
                                .get()
                                .build();
                        // Blocking call, run off the main thread; network errors throw and end up
                        // in the catch.
                        String responseBody = client.newCall(request).execute().body().string();
                        Logger.v(mcontext, TAG, "" + responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // getBoolean throws if IsSuccess is missing, and that is reported through
                        // the catch.
                        if (jsonObject.getBoolean("IsSuccess")) {
                            siteList = new LinkedList<SiteInfo>();
                            JSONArray SiteList = jsonObject.getJSONArray("ResultInfo");
                            for (int i = 0; i < SiteList.length(); i++) {
                                // Every field is read with getString, so an entry lacking any of
                                // the five keys throws and fails the whole request rather than
                                // skipping that entry.
                                SiteInfo site = new SiteInfo(SiteList.getJSONObject(i).getString("CompanyCode"),
                                        SiteList.getJSONObject(i).getString("SiteAddress"),
                                        SiteList.getJSONObject(i).getString("SiteCode"),
                                        SiteList.getJSONObject(i).getString("SiteName"),
                                        SiteList.getJSONObject(i).getString("SitePhone"));
                                siteList.add(site);
                            }

                            // Returns the raw body with excep still empty; onPostExecute passes
                            // siteList instead of this result.
                            return responseBody;
                        } else {
                            // getError maps the numeric ErrorCode to the text that onError later
                            // receives as the task result.
                            excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // getMessage can be null; doInBackground then returns null and
                        // onPostExecute substitutes error 9999's text.
                        excep = e.getMessage();
                    }

                    return excep;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // A successful but empty site list is handed on as it is, so the caller always
                    // gets onComplete or onError after onStart.
                    if (excep != null && excep.equals("")) {
                        if (siteList != null)
                            callback.onComplete(siteList);
                    } else
                        callback.onError(result == null ? ApiConstnat.getError(9999) : result);

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));
        }

    }


    /**
     * Follows the same flow as the site request, but onComplete receives the raw response body.
     */
    public void getCompanyInfoList(final onApiProcessCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {
            new AsyncTask<Void, Void, String>() {
                String excep = "";
                LinkedList<CompanyInfoData> companyInfoList = null;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(8000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).build();
                        // Only the auth token is substituted into this endpoint.
                        String url = String.format(Constants.API_DOMAIN + ApiConstnat.GET_COMPANY_INFO_LIST, ProfilePrefInfo.Current.AuthToken());
                        Request request = new Request.Builder()
                                .get()
                                .url(url)
                                .build();
                        String responseBody = client.newCall(request).execute().body().string();
                        JSONObject jsonObject = new JSONObject(responseBody);
                        Logger.v(mcontext, TAG, "" + responseBody);
                        if (jsonObject.getBoolean("IsSuccess")) {
                            // A successful response without ResultInfo, or with an empty array,
                            // still completes with the body but leaves GlobalCache untouched.
                            if (jsonObject.has("ResultInfo")) {
                                JSONArray CompanyList = jsonObject.getJSONArray("ResultInfo");
                                if (CompanyList.length() > 0) {
                                    companyInfoList = new LinkedList<CompanyInfoData>();
                                    for (int i = 0; i < CompanyList.length(); i++) {
                                        // CompanyCode is read as an int here, whereas SiteInfo
                                        // keeps it as a String; a non-numeric value throws and
                                        // fails the request.
                                        CompanyInfoData companyInfo = new CompanyInfoData(CompanyList.getJSONObject(i).getInt("CompanyCode"),
                                                CompanyList.getJSONObject(i).getString("CompanyLogo"),
                                                CompanyList.getJSONObject(i).getString("CompanyName"),
                                                CompanyList.getJSONObject(i).getBoolean("IsActive"));
                                        companyInfoList.add(companyInfo);
                                    }
                                    // Runs on the background thread, before onPostExecute.
                                    GlobalCache.Current.setCompanyInfoDataList(companyInfoList);
                                }

                            }
                            return responseBody;
                        } else {
                            excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        excep = e.getMessage();
                    }

                    return excep;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // excep is never null on success; a thrown exception with a null message is
                    // reported as error 9999.
                    if (excep != null && excep.equals(""))
                        callback.onComplete(result);
                    else
                        callback.onError(result == null ? ApiConstnat.getError(9999) : result);

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));
        }

    }


    /**
     * Callback for requests whose success result is the raw response body.
     */
    public interface onApiProcessCallback {
        void onStart();

        void onComplete(String result);

        void onError(String errorMsg);
    }

    /**
     * Callback for the site request, which receives the parsed sites instead of the body.
     */
    public interface onApiProcessSiteListCallback {
        void onStart();

        void onComplete(List<SiteInfo> list);

        void onError(String errorMsg);
    }
}
