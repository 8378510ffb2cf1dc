package app.signature.ui;

import android.view.View;

/**
 * Navigation handler for the signature dialog's toolbar. It dismisses the dialog.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final DigitalSignatureFragment fragment;

    public CloseClickListener(DigitalSignatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
