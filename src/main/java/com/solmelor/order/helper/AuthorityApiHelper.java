/*
 * Runs four session calls against the server: a session ping, a server time request, logout and a
 * password reset. Each public method checks connectivity first. It then runs an AsyncTask on the
 * shared thread pool that makes a GET with OkHttp, reads the JSON reply and hands back either a
 * text or an error message. When online, the callback gets onstart on the main thread before the
 * request and then one of onComplete or onError; when offline, it gets only onError. All calls
 * share one instance and the Context last passed to getInstance.
 */
package com.solmelor.order.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.solmelor.order.Constants;
import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.utils.Logger;
import com.solmelor.order.utils.NetworkUtil;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AuthorityApiHelper {


    private final String TAG = "" + AuthorityApiHelper.class.getName();
    /**
     * A single shared instance. mcontext is static and replaced on every getInstance call, so
     * running tasks use whichever context was passed most recently.
     */
    private static AuthorityApiHelper ourInstance = null;
    private static Context mcontext;
    /**
     * Connect timeout in milliseconds; read and write timeouts stay at OkHttp's defaults.
     */
    private static final int TIMEOUT_TIME = 8000;


    /**
     * onstart comes from onPreExecute and the result from onPostExecute, both on the main thread.
     * Without a connection, onError is called directly on the calling thread.
     */
    public interface onReturnApiCallback {
        void onstart();

        void onComplete(String result);

        void onError(String error);

    }


    private AuthorityApiHelper() {

    }


    /**
     * Creates the instance on first use and swaps in the given context on every call.
     */
    public static AuthorityApiHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new AuthorityApiHelper();
        }
        mcontext = context;

        return ourInstance;
    }


    /**
     * Pings the server with the stored AuthToken, and success returns the Description text.
     * ErrorCode 2002 also clears the stored profile before its message goes back through onError.
     */
    public void reLoggedIntoSession(final onReturnApiCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {

            // executeOnExecutor with the thread pool lets this run beside other tasks instead of
            // waiting in the serial default queue.
            new AsyncTask<Void, Void, String>() {
                // excep stays empty only on success; every failure path sets it, and onPostExecute
                // branches on it.
                String excep = "";


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onstart();


                }

                @Override
                protected String doInBackground(Void... voids) {

                    try {


                        // A new client is built per call. With retries off, a failed connection
                        // goes straight to the catch.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(false)
                                .build();
                        // The token is put into the path as is, without encoding.
                        String url = String.format(Constants.API_DOMAIN + ApiConstnat.PING_ME, ProfilePrefInfo.Current.AuthToken());
                        Request.Builder builder = new Request.Builder();
                        builder.url(url).get();
                        Request request = builder.build();

                        Response response = client.newCall(request).execute();
                        // The body is read whole. A reply that is not JSON or lacks IsSuccess
                        // throws and ends in the catch.
                        String jsonstring = response.body().string();
                        Logger.v(mcontext, TAG, "" + jsonstring);

                        JSONObject jsonObject = new JSONObject(jsonstring);

                        // Replies carry IsSuccess and, depending on the call, Description or
                        // ResultInfo on success or ErrorCode on failure.
                        if (jsonObject.getBoolean("IsSuccess"))
                            return jsonObject.getString("Description");
                        else {
                            if (jsonObject.getInt("ErrorCode") == 2002) {
                                ProfilePrefInfo.Current.Clear();
                            }
                            return excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The exception's own message is passed on, and it can be null.
                        return excep = e.getMessage();
                    }

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // For example, a ping that fails with code 2001 sets excep to the invalid
                    // AuthToken message, so onError receives that text as s.
                    if (excep != null && excep.equals(""))
                        callback.onComplete(s);

                    else {
                        // a null exception message is reported as the unknown error code
                        callback.onError(excep == null ? "9999" : s);


                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } else callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));


    }

    /**
     * Fetches the server's date and time and returns the ResultInfo text. Failure codes become
     * messages, and any exception becomes the app's exception_message string.
     */
    public void getServerTimeDate(final onReturnApiCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {

            new AsyncTask<Void, Void, String>() {
                String excep = "";
                int errorCode = 0;


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onstart();


                }

                @Override
                protected String doInBackground(Void... voids) {

                    try {


                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(false)
                                .build();
                        String url = Constants.API_DOMAIN + ApiConstnat.SERVERDATETIME;
                        Logger.v(mcontext, "@@TIMEZONE-", url);
                        Request.Builder builder = new Request.Builder();
                        builder.url(url).get();
                        Request request = builder.build();

                        Response response = client.newCall(request).execute();
                        String jsonstring = response.body().string();
                        Logger.v(mcontext, TAG, "" + jsonstring);

                        JSONObject jsonObject = new JSONObject(jsonstring);

                        if (jsonObject.getBoolean("IsSuccess"))
                            return jsonObject.getString("ResultInfo");
                        else {
                            if (jsonObject.getInt("ErrorCode") == 2002) {
                                errorCode = 2002;
                            }
                            return excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The raw exception text is replaced here by a fixed resource message.
                        return excep = mcontext.getResources().getString(R.string.exception_message);
                    }

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // excep starts empty and is set only on failure, so an empty value means s
                    // holds ResultInfo.
                    if (excep.equals(""))
                        callback.onComplete(s);

                    else {
                        callback.onError(s);


                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } else callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));


    }


    /**
     * Logs the user out with the stored AuthToken in the path and returns ResultInfo on success;
     * this method does not clear the stored profile.
     */
    public void getLogOutUser(final onReturnApiCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {

            new AsyncTask<Void, Void, String>() {
                String excep = "";


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onstart();


                }

                @Override
                protected String doInBackground(Void... voids) {

                    try {


                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(false)
                                .build();
                        String url = String.format(Constants.API_DOMAIN + ApiConstnat.LOG_OUT_USER, ProfilePrefInfo.Current.AuthToken());
                        Request.Builder builder = new Request.Builder();
                        builder.url(url).get();
                        Request request = builder.build();
                        // The logged line leaves out the token.
                        Logger.v(mcontext, TAG, "LogOut-" + Constants.API_DOMAIN + "User/Logout");
                        Response response = client.newCall(request).execute();
                        String jsonstring = response.body().string();
                        Logger.v(mcontext, TAG, "" + jsonstring);

                        JSONObject jsonObject = new JSONObject(jsonstring);

                        if (jsonObject.getBoolean("IsSuccess"))
                            return jsonObject.getString("ResultInfo");
                        else {

                            return excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return excep = mcontext.getResources().getString(R.string.exception_message);
                    }

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (excep.equals(""))
                        callback.onComplete(s);

                    else {
                        callback.onError(s);


                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        } else callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));


    }


    /**
     * Asks the server to reset the password for the given login name, which is passed in as the
     * task's parameter; success returns Description.
     */
    public void resetPassword(final String email, final onReturnApiCallback callback) {

        if (NetworkUtil.getInstance().getConnectionStatus(mcontext)) {

            new AsyncTask<String, Void, String>() {
                String excep = "";


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onstart();


                }

                @Override
                protected String doInBackground(String... params) {

                    try {


                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                                .retryOnConnectionFailure(false)
                                .build();

                        String url = String.format(Constants.API_DOMAIN + ApiConstnat.RESET_PASSWORD, URLEncoder.encode(params[0], "UTF-8"));

                        Request.Builder builder = new Request.Builder();
                        builder.url(url).get();
                        Request request = builder.build();

                        Response response = client.newCall(request).execute();
                        String jsonstring = response.body().string();
                        Logger.v(mcontext, TAG, "" + jsonstring);

                        JSONObject jsonObject = new JSONObject(jsonstring);

                        if (jsonObject.getBoolean("IsSuccess"))
                            return jsonObject.getString("Description");
                        else {

                            return excep = ApiConstnat.getError(jsonObject.getInt("ErrorCode"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return excep = mcontext.getResources().getString(R.string.exception_message);
                    }

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Same convention as the other tasks: an empty excep means success.
                    if (excep.equals(""))
                        callback.onComplete(s);

                    else {
                        callback.onError(s);


                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);


        } else callback.onError(mcontext.getResources().getString(R.string.no_internet_connection_error));


    }


}
