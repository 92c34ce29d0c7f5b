/*
 * Shows a cancellation form prefilled with the order's unrefunded balance, loads refund reasons
 * from the server into a spinner, and after a confirm dialog returns the chosen reason code,
 * amount text and notes to the calling activity with result code 19. The order is read from
 * GlobalCache when the form is set up, so that cache must hold an order before this activity
 * starts. If the reason list cannot load, the form stays usable and submitting returns reason code
 * 0.
 */
package com.solmelor.order.acitivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solmelor.order.R;
import com.solmelor.order.appconstant.ProfilePrefInfo;
import com.solmelor.order.controllers.retrofit.TaController;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaGetRefundReasonList.RefundReasonList;
import com.solmelor.order.utils.GlobalCache;
import com.solmelor.order.viewMod.ProgressDialogUtility;
import com.solmelor.order.viewMod.ShowDialog;

import java.text.DecimalFormat;
import java.util.List;

public class CancelOrderActivity extends AppCompatActivity {
    private TextView toolbar_header;
    private EditText refund_amount,notes;
    private Spinner reason_spinner;
    private TextView submit;
    /**
     * Stays 0 until the spinner reports a selection; submit sends whatever value is here at that
     * moment.
     */
    private int refundReasonCode = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_order);
        toolbar_header=findViewById(R.id.toolbar_header);
        toolbar_header.setText("Confirm Cancellation");
        // Must run before GetRefundReasonList, because setDataInSpinner uses reason_spinner, which
        // is only assigned here.
        Id_Declaration();
        GetRefundReasonList();

    }

    private void Id_Declaration() {
        refund_amount = findViewById(R.id.refund_amount);
        notes = findViewById(R.id.notes);
        reason_spinner = findViewById(R.id.reason_spinner);
        submit = findViewById(R.id.submit);
        OrderInfo orderInfo=GlobalCache. Current.getOrderInfo();
        // Paid total minus refunded total, e.g. 25.5 - 5 = 20.5, which the "#0.00" pattern shows
        // as "20.50"; a balance of 0.5 shows as "0.50" because the leading 0 keeps one integer
        // digit.
        float balance=orderInfo.getPaymentTotal()-orderInfo.getRefundTotal();
        // An exact float comparison; only a balance of exactly zero takes the else branch, and a
        // negative balance is formatted with its minus sign.
        if(balance!=0){
            DecimalFormat df = new DecimalFormat("#0.00");
            refund_amount.setText(df.format(balance));
        } else{
            refund_amount.setText("0.00");
        }

        findViewById(R.id.cancel).setOnClickListener(view ->{
            finish();
        });

        submit.setOnClickListener(view -> {
            submit_Click();
        });

        // The notes cursor is shown only once the field has been tapped.
        notes.setOnClickListener(view -> {
            notes.setCursorVisible(true);
        });



    }

    private void submit_Click() {
                ShowDialog.getDialog(this).showAlertDialog("Confirm Cancellation", "Are you sure that you want to cancel this order?", new ShowDialog.onDiaClickListener() {
                    @Override
                    public void onOkClick() {
                        // The amount goes back as a String exactly as typed, with only empty text
                        // replaced by "0.00".
                        String amount=refund_amount.getText().toString();
                        if(amount.equalsIgnoreCase("")){
                            amount="0.00";}
                        Intent intent = new Intent();
                        intent.putExtra("refundReasonCode", refundReasonCode);
                        intent.putExtra("refundAmount", amount);
                        intent.putExtra("notes", notes.getText().toString());
                        // The caller reads the extras "refundReasonCode" (int), "refundAmount"
                        // (String) and "notes" (String) under result code 19.
                        setResult(19, intent);
                        finish();
                    }
                });
    }

    private void GetRefundReasonList() {
        // Dismissed in both callbacks, so the dialog closes whether the request succeeds or fails.
        ProgressDialogUtility.showProgressDialog(this, "Loading...");
        TaController.GetRefundReasonList(ProfilePrefInfo.Current.AuthToken(), new ApiCallback<List<RefundReasonList>>() {
            @Override
            public void onFetch(List<RefundReasonList> refundReasonLists) {
                ProgressDialogUtility.dismissProgressDialog();
                setDataInSpinner(refundReasonLists);
            }

            @Override
            public void onFailure(RestResponseInfo restResponseInfo) {
                ProgressDialogUtility.dismissProgressDialog();
                // 2001 or 2002 closes this activity and those below it in the task, then opens
                // LogInActivity; any other error shows its description and leaves the form open
                // with an empty spinner.
                if (restResponseInfo.getErrorCode() == 2001 || restResponseInfo.getErrorCode() == 2002) {
                    finishAffinity();
                    Intent intent = new Intent(CancelOrderActivity.this, LogInActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CancelOrderActivity.this, restResponseInfo.getDescription(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void setDataInSpinner(List<RefundReasonList> refundReasonList) {
        RefundReasonAdapter refundReasonListAdapter = new RefundReasonAdapter(this, R.layout.resion_spinner, refundReasonList);
        reason_spinner.setAdapter(refundReasonListAdapter);
        // A Spinner that has items normally reports its initial selection, so position 0's code
        // usually replaces the default 0 without a tap.
        reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RefundReasonList refundReasonList1 = refundReasonListAdapter.getItem(position);
                refundReasonCode = refundReasonList1.getRefundReasonCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Backed by the same list passed to super; getCount and getItem read that list directly, and
     * the item id is just its position.
     */
    private class RefundReasonAdapter extends ArrayAdapter<RefundReasonList> {
        private Context context;
        private List<RefundReasonList> refundReasonLists;

        public RefundReasonAdapter(Context context, int resource, List<RefundReasonList> refundReasonLists) {
            super(context, resource, refundReasonLists);
            this.context = context;
            this.refundReasonLists = refundReasonLists;
        }

        @Override
        public int getCount() {
            return refundReasonLists.size();
        }

        @Override
        public RefundReasonList getItem(int position) {
            return refundReasonLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ArrayAdapter inflates R.layout.resion_spinner and fills it with the item's
            // toString(); the cast needs that layout's root to be a TextView, and the text is then
            // replaced with the reason name.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setText(refundReasonLists.get(position).getRefundReasonName());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Without a separate drop-down resource, ArrayAdapter builds drop-down rows from the
            // same layout, so the same TextView cast and name override apply here.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setText(refundReasonLists.get(position).getRefundReasonName());
            return label;
        }
    }
}
