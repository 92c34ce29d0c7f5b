/*
 * Collects an email in the userName field and asks AuthorityApiHelper to send a password reset.
 * onClick finishes on either back view, and for submit checks that the text is non-empty before
 * resetPasword reads the field again and starts the request. The callback shows a progress dialog
 * on start, then on completion or error dismisses it if it is still showing and reports the
 * returned message or error in a dialog.
 */
package com.solmelor.order.acitivities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.R;
import com.solmelor.order.helper.AuthorityApiHelper;
import com.solmelor.order.viewMod.ShowDialog;

public class ResetPassword extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onstart and checked before every dismissal, so it may still be null when a result
     * arrives.
     */
    private ProgressDialog pgDia = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public void onClick(View v) {
        // The same handler serves the back icon, the back text and the submit button, told apart
        // by view id.
        switch(v.getId()) {
            case R.id.IMGBack:
                finish();
                break;
            case R.id.TXT_back:
                finish();
                break;
            case R.id.submit:
                String teleNo = ((EditText) findViewById(R.id.userName)).getText().toString();
                // Only an empty field is rejected; any non-empty text, spaces included, is sent as
                // is.
                if (!teleNo.equals("")) {

                    resetPasword();
                } else {
                    ShowDialog.getDialog(this).showGenarelDialog("Error", "Please enter valid email.",
                            "OK", new ShowDialog.onDiaClickListener() {
                                @Override
                                public void onOkClick() {

                                }
                            });
                }
                break;
        }
    }

    private void resetPasword(){
        AuthorityApiHelper.getInstance(this).resetPassword(((EditText) findViewById(R.id.userName)).getText().toString(),
                new AuthorityApiHelper.onReturnApiCallback() {
                    @Override
                    public void onstart() {

                        // A new dialog is made for each request, replacing any earlier one held in
                        // pgDia.
                        pgDia = new ProgressDialog(ResetPassword.this);
                        pgDia.setMessage("Loading…");
                        pgDia.setCancelable(false);
                        pgDia.show();
                    }

                    @Override
                    public void onComplete(String msg) {
                        // The null and isShowing checks let either result handler run whether or
                        // not onstart created the dialog.
                        if (pgDia != null && pgDia.isShowing()) {
                            pgDia.dismiss();
                        }
                        ShowDialog.getDialog(ResetPassword.this).showGenarelDialog("Reset password", msg,
                                "OK", new ShowDialog.onDiaClickListener() {
                                    @Override
                                    public void onOkClick() {

                                    }
                                });
                    }

                    @Override
                    public void onError(String error) {
                        if (pgDia != null && pgDia.isShowing()) {
                            pgDia.dismiss();
                        }
                        ShowDialog.getDialog(ResetPassword.this).showGenarelDialog("Error", error,
                                "OK", new ShowDialog.onDiaClickListener() {
                                    @Override
                                    public void onOkClick() {

                                    }
                                });
                    }
                });
    }
}
