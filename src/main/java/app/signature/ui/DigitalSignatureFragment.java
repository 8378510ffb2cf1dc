/*
 * Dialog fragment that shows one signature's status badge and text properties. onCreateView
 * inflates the layout and caches each view, and onViewCreated sets up the toolbar and then binds.
 * bindSignatureInfo copies the fields of signatureInfo into the cached views and skips any view
 * missing from the layout.
 */
package app.signature.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.soldebex.pdf.tools.R;

import status.SignatureStatusUtil;

/**
 * Dialog that shows the properties of one signature. Set signatureInfo before the view is built.
 * Binding runs only from onViewCreated, so a later change needs an explicit bindSignatureInfo call.
 */
public class DigitalSignatureFragment extends DialogFragment {

    /**
     * Only bindSignatureInfo reads this field; while it is null, binding leaves every view
     * untouched.
     */
    public SignatureInfo signatureInfo;

    public Toolbar toolbar;
    public ImageView badgeView;
    public TextView validitySummaryView;
    public TextView signerSummaryView;
    public TextView permissionStatusView;
    public TextView permissionDetailsView;
    public TextView trustStatusView;
    public TextView trustVerificationTimeView;
    public TextView errorReportView;
    public TextView digestStatusView;
    public TextView digestAlgorithmView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_digital_signature_properties_dialog, container, false);
        // findViewById returns null for an id that is not in this layout; the null checks in
        // bindSignatureInfo then skip that view.
        badgeView = v.findViewById(R.id.badge);
        validitySummaryView = v.findViewById(R.id.validity_summary_box);
        signerSummaryView = v.findViewById(R.id.signer_summary_box);
        permissionStatusView = v.findViewById(R.id.permission_status);
        permissionDetailsView = v.findViewById(R.id.permission_details);
        trustStatusView = v.findViewById(R.id.trust_status);
        trustVerificationTimeView = v.findViewById(R.id.trust_verification_time);
        errorReportView = v.findViewById(R.id.error_report);
        digestStatusView = v.findViewById(R.id.digest_status);
        digestAlgorithmView = v.findViewById(R.id.digest_algorithm);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup the toolbar
        toolbar = view.findViewById(R.id.toolbar);
        // Unlike the other views, the toolbar is used without a null check, so the layout must
        // contain it.
        toolbar.setTitle(R.string.dialog_digital_signature_info_properties);
        // Tapping the navigation icon dismisses the dialog.
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));

        // bind the signature info to views
        bindSignatureInfo();
    }

    public final void bindSignatureInfo() {
        Context ctx = getContext();
        // getContext is null while the fragment is not attached, so binding at that point does
        // nothing.
        if (signatureInfo == null || ctx == null) {
            return;
        }

        if (badgeView != null) {
            // Ordinal 0 shows the valid badge, 1 the warning badge and 2 the error badge. Any
            // other value leaves the current image in place.
            switch (SignatureStatusUtil.ordinalOf(signatureInfo.status)) {
                case 0:
                    badgeView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_digital_signature_valid));
                    break;
                case 1:
                    badgeView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_digital_signature_warning));
                    break;
                case 2:
                    badgeView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_digital_signature_error));
                    break;
            }
        }

        if (validitySummaryView != null) {
            // Text fields are copied as they are; a null value shows as empty text in a TextView.
            validitySummaryView.setText(signatureInfo.validitySummary);
        }

        // Hidden when there is no signer summary
        if (signerSummaryView != null) {
            // Visibility is set both ways, so a rebind with a summary shows the view again after
            // an earlier rebind without one hid it.
            if (signatureInfo.signerSummary != null) {
                signerSummaryView.setVisibility(View.VISIBLE);
                signerSummaryView.setText(signatureInfo.signerSummary);
            } else {
                signerSummaryView.setVisibility(View.GONE);
            }
        }

        if (permissionStatusView != null) {
            permissionStatusView.setText(signatureInfo.permissionStatus);
        }

        if (permissionDetailsView != null) {
            permissionDetailsView.setText(signatureInfo.permissionDetails);
        }

        if (trustStatusView != null) {
            trustStatusView.setText(signatureInfo.trustStatus);
        }

        if (trustVerificationTimeView != null) {
            trustVerificationTimeView.setText(signatureInfo.trustVerificationTime);
        }

        if (errorReportView != null) {
            errorReportView.setText(signatureInfo.errorReport);
        }

        if (digestStatusView != null) {
            digestStatusView.setText(signatureInfo.digestStatus);
        }

        if (digestAlgorithmView != null) {
            digestAlgorithmView.setText(signatureInfo.digestAlgorithm);
        }
    }
}
