/*
 * Signs a user in and routes them onward. A tap on log_in checks that both fields are non-empty
 * and calls TaController.Authorise behind a progress dialog. A successful response is written to
 * ProfilePrefInfo, with company code 0 marking an administrator. Non-admins then go straight to
 * LandScreenActivity. Admins first load the company list through GetSiteInfoHelper and then open
 * SelectCompanyActivity. Error code 2001 or 2002 restarts the task at a fresh login screen, and
 * any other failure shows a toast.
 */
package com.solmelor.order.acitivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.helper.GetSiteInfoHelper;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.Authorise.Authorise;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.viewMod.ProgressDialogUtility;
import com.solmelor.order.viewMod.ShowDialog;

public class LogInActivity extends AppCompatActivity {
    EditText userName, password;
    TextView log_in;
    private ProgressDialog pgDia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = findViewById(R.id.userName);
        password = findViewById(R.id.password);
        log_in = findViewById(R.id.log_in);
        log_in.setOnClickListener(v -> {
            validateLogin();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus, and the catch swallows the
                // resulting exception, so validation has already run whether or not the keyboard
                // can be hidden.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
        });

        findViewById(R.id.forget_password).setOnClickListener(v -> {
            startActivity(new Intent(LogInActivity.this, ResetPassword.class));
        });

        //Check USeName
        if (!ProfilePrefInfo.Current.LoginName().equals("")) {
            // Prefills the field with the login name that SaveLoginResponse stored on an earlier
            // successful sign-in; an empty stored name leaves the field blank.
            userName.setText(ProfilePrefInfo.Current.LoginName());
        }
    }

    private void validateLogin() {
        // Both checks use trimmed text, so a value of only spaces counts as empty, yet the raw
        // untrimmed text is what is passed to TaController.Authorise.
        if (userName.getText().toString().trim().equals("")) {
            showErrorDialog("Error", "Please enter user name.");
        } else if (password.getText().toString().trim().equals("")) {
            showErrorDialog("Error",
                    getResources().getString(R.string.no_password_error));
        } else {
            // The dialog shown here is dismissed at the start of both onFetch and onFailure, so
            // either outcome clears it.
            ProgressDialogUtility.showProgressDialog(LogInActivity.this, "Loading...");
            TaController.Authorise(userName.getText().toString(),
                    password.getText().toString(),
                    new ApiCallback<Authorise>() {
                        @Override
                        public void onFetch(final Authorise response) {
                            ProgressDialogUtility.dismissProgressDialog();
                            // A response with company code 0 is saved with isAdmin true, while a
                            // response with code 5 is saved with isAdmin false.
                            if (response.getCompanyCode() != 0) {
                                SaveLoginResponse(response, false);
                            } else {
                                SaveLoginResponse(response, true);
                            }
                            // Reads back the flag written just above, so routing follows this
                            // response; finish() keeps the login screen off the back stack.
                            if (!ProfilePrefInfo.Current.IsAdmin()) {
                                startActivity(new Intent(LogInActivity.this, LandScreenActivity.class));
                                finish();
                            } else {
                                // Admins must pick a company first, so the company list is fetched
                                // before SelectCompanyActivity opens.
                                GetSiteInfoHelper.getInstance(LogInActivity.this)
                                        .getCompanyInfoList(new GetSiteInfoHelper.onApiProcessCallback() {
                                            @Override
                                            public void onComplete(String message) {
                                                if (pgDia != null && pgDia.isShowing()) {
                                                    pgDia.dismiss();
                                                }
                                                startActivity(new Intent(LogInActivity.this,
                                                        SelectCompanyActivity.class));
                                                finish();
                                            }

                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onError(String message) {
                                                if (pgDia != null && pgDia.isShowing()) {
                                                    pgDia.dismiss();
                                                }
                                                // On error the user stays on this screen, although
                                                // the token and profile values have already been
                                                // saved above.
                                                ShowDialog.getDialog(LogInActivity.this).showGenarelDialog
                                                        ("Company List", "" + message,
                                                                "OK", new ShowDialog.onDiaClickListener() {
                                                                    @Override
                                                                    public void onOkClick() {

                                                                    }
                                                                });
                                            }
                                        });

                            }

                        }

                        @Override
                        public void onFailure(RestResponseInfo response) {
                            onFailureResponse(response);
                        }
                    });
        }
    }

    /**
     * Overwrites the stored auth token, admin flag, company code, names and user code; the company
     * code is stored as text, so 0 becomes "0", which MenuItemListActivity later parses back with
     * Integer.parseInt.
     */
    private void SaveLoginResponse(Authorise response, boolean isAdmin) {
        ProfilePrefInfo.Current.PutAuthToken(response.getAuthToken());
        ProfilePrefInfo.Current.PutIsAdmin(isAdmin);
        ProfilePrefInfo.Current.PutCompanyCode(response.getCompanyCode() + "");
        ProfilePrefInfo.Current.PutFullName(response.getFullName());
        ProfilePrefInfo.Current.PutLoginName(response.getLoginName());
        ProfilePrefInfo.Current.PutUserCode(response.getUserCode());
    }

    private void onFailureResponse(RestResponseInfo response) {
        ProgressDialogUtility.dismissProgressDialog();
        // finishAffinity closes this activity and those below it in the task before a new login
        // screen starts; any other error code keeps this screen and shows the server description
        // as a long toast.
        if (response.getErrorCode() == 2001 ||
                response.getErrorCode() == 2002) {
            finishAffinity();
            startActivity(new Intent(this, LogInActivity.class));
        } else {
            Toast.makeText(this, response.getDescription(), Toast.LENGTH_LONG).show();
        }
    }

    private void showErrorDialog(String title, String msg) {
        ShowDialog.getDialog(this)
                .showGenarelDialog(title, msg, "OK", new ShowDialog.onDiaClickListener() {
                    @Override
                    public void onOkClick() {

                    }
                });
    }

    /**
     * Callback contract for reporting a chosen item as its list position plus a company code.
     */
    public interface onSiteSelected {
        void onItemSelected(int pos, int companyCode);
    }
}
