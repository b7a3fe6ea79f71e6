/*
 * Builds the dialog shown for a deal after a claim: it reads the Deal from the fragment arguments,
 * lists the deal's stored voucher codes and, when a stored order exists, offers to email or view
 * its receipt. newInstance must be used so the arguments hold the deal; with no deal the dialog is
 * only an error message with an OK button. The first order found for the deal is shared by the
 * send button, the view-receipt button and, through SendEmailTask, by sendReceiptCallback, which
 * saves the updated order with the productOrderDAO created in onCreateDialog and then closes the
 * dialog.
 */
package nz.co.zenteto.deals.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.takeiteasy.materialexpansionpanel.panel.MaterialExpansionPanelView;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.StringUtil;
import nz.co.zenteto.util.UriUtil;

public class VoucherInformationDialogFragment extends DialogFragment {

    /**
     * Key under which newInstance stores the deal and onCreateDialog reads it back.
     */
    public static String DEAL_KEY = "deal";
    /**
     * Assigned in onCreateDialog only when a deal is present; sendReceiptCallback uses it to save
     * the order returned by the send task.
     */
    private ProductOrderDAO productOrderDAO;


    /**
     * Packs the deal into the argument bundle as a Parcelable so onCreateDialog can read it,
     * including after the framework recreates the fragment from its arguments.
     */
    public static VoucherInformationDialogFragment newInstance(Deal deal) {
        VoucherInformationDialogFragment f = new VoucherInformationDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(DEAL_KEY, deal);

        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Dialog dialog;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View contentView = inflater.inflate(R.layout.alert_claim_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Bundle mArgs = getArguments();
        Deal deal = mArgs.getParcelable(DEAL_KEY);
        // A missing deal yields a plain error dialog without the voucher layout, so none of the
        // view lookups below run.
        if (deal == null) {
            builder.setTitle("An error has occured");
            builder.setMessage("Sorry but an unrecoverable error has occured. Please try again.");
            builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        } else {

            VoucherDAO voucherDAO = new VoucherDAO(getActivity().getApplicationContext());
            List<Voucher> vouchers = voucherDAO.getVouchersByDealId(deal.getId());

            productOrderDAO = new ProductOrderDAO(getActivity().getApplicationContext());
            List<ProductOrder> orders = productOrderDAO.getOrdersByDealId(deal.getId());

            // Each code is followed by a newline, so codes "A" and "B" become "A\nB\n", and an
            // empty voucher list leaves the text empty.
            String voucherCodes = "";
            for (int i = 0; i < vouchers.size(); i++) {
                voucherCodes = voucherCodes + vouchers.get(i).getVoucherCode() + "\n";
            }

            ((TextView) contentView.findViewById(R.id.tvVoucherCodes)).setText(voucherCodes);

            ProductOrder order = null;
            // Only the first order for the deal is used; order stays null when the deal has no
            // orders.
            if (orders.size() > 0) order = orders.get(0);

            // A final copy is needed so the anonymous click listeners below can capture the order.
            final ProductOrder finalOrder = order;

            // Expansion panel for sending receipt
            final MaterialExpansionPanelView expansionPanelView = (MaterialExpansionPanelView) contentView.findViewById(R.id.sendReceiptExpansionPanel);
            expansionPanelView.setTitle(R.string.send_receipt);
            expansionPanelView.enableMarginAdjustment(false);
            expansionPanelView.hideButtons();
            expansionPanelView.hideSubTitle();
            // Starts collapsed so only the title shows until the user opens the panel.
            expansionPanelView.collapse();

            // If there's no order or if the order doesn't have a receipt URL then
            // hide the receipt stuff
            if (order == null || TextUtils.isEmpty(order.getReceiptUrl())) {
                expansionPanelView.setVisibility(View.GONE);
            } else {
                // Change the title to "Resend receipt" if the receipt was already sent
                if (order.isReceiptSent()) {
                    expansionPanelView.setTitle(R.string.resend_receipt);
                } else {
                    expansionPanelView.setTitle(R.string.send_receipt);
                }
            }

            final EditText etEmail = (EditText) contentView.findViewById(R.id.etEmail);
            final ImageView btSendReceipt = (ImageView) contentView.findViewById(R.id.btSendReceipt);

            // Unlike the panel, the send button is hidden only when there is no order, not when
            // the receipt URL is empty; hiding it means it cannot be clicked with a null
            // finalOrder.
            if (order == null)
                btSendReceipt.setVisibility(View.GONE);

            btSendReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On a valid address the email is written onto the order before the task runs,
                    // so the task and then the callback work with the updated order.
                    if (StringUtil.isValidEmail(etEmail.getText())) {
                        finalOrder.setEmail(String.valueOf(etEmail.getText()));
                        expansionPanelView.collapse();
                        SendEmailTask sendEmailTask = new SendEmailTask(sendReceiptCallback);
                        sendEmailTask.execute(finalOrder);
                    } else {
                        // Invalid input is cleared so the red hint shows the error in the field in
                        // place of the typed text.
                        etEmail.setText(null);
                        etEmail.setHint(R.string.email_invalid);
                        etEmail.setHintTextColor(getResources().getColor(R.color.action_red));
                    }
                }
            });

            builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    VoucherInformationDialogFragment.this.dismiss();
                }
            });

            // Uses the same test as the panel, so the view-receipt button appears only when there
            // is a receipt URL to open.
            if (order != null && !TextUtils.isEmpty(order.getReceiptUrl())) {
                builder.setNeutralButton(R.string.view_receipt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent viewIntent = new Intent(
                                Intent.ACTION_VIEW,
                                UriUtil.webSiteURI(finalOrder.getReceiptUrl()));
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // The receipt opens in whichever app handles the URI, and the dialog is
                        // dismissed once that activity has been started.
                        startActivity(viewIntent);
                        VoucherInformationDialogFragment.this.dismiss();
                    }
                });
            }

            builder.setView(contentView);

            // Create the AlertDialog object and return it
            dialog = builder.create();
        }
        return dialog;
    }

    /**
     * Passed to each SendEmailTask; on success the task's result is cast back to ProductOrder and
     * stored, which relies on onCreateDialog having created productOrderDAO.
     */
    TaskCallback sendReceiptCallback = new TaskCallback() {

        @Override
        public <E> void taskComplete(TaskResult<E> result) {
            if (result.isSuccess()) {
                productOrderDAO.insertOrUpdate((ProductOrder) result.getResult(), false);
            }
            // Closed or rotated away before the send finished: the order is kept, but there is no
            // activity left to toast in and no dialog to close.
            if (getActivity() == null) {
                return;
            }
            // Shows a success or failure message and closes the dialog in both cases.
            Toast.makeText(getActivity(), result.isSuccess() ? R.string.email_send_success : R.string.email_send_fail, Toast.LENGTH_LONG).show();
            dismiss();
        }
    };
}
