/*
 * Handles the Go action of a password field for a protected document. It first tries the entered
 * text against an already loaded doc. If that fails and openState is 5, it stores the text and
 * reopens the document from documentPath. Otherwise it clears the field and shows an
 * invalid-password toast. The soft keyboard is hidden after both non-error paths.
 */
package app.listeners;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import tortevan.Logger;
import tortevan.ToastHelper;

import com.soldebex.pdf.tools.R;

public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    public final com.soldebex.pdf.controls.ViewerTabFragment viewer;

    public PasswordEditorActionListener(com.soldebex.pdf.controls.ViewerTabFragment viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Activity activity = this.viewer.getActivity();
        // Without an attached activity the event is left unhandled, and no password check runs.
        if (activity == null) {
            return false;
        }

        // Only IME_ACTION_GO is consumed. Other actions return false, so the editor's default
        // handling still applies.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            try {
                // The entered text is stored in password only when doc exists and accepts it.
                if (this.viewer.doc != null && this.viewer.doc.initStdSecurityHandler(this.viewer.passwordField.getText().toString())) {
                    this.viewer.password = this.viewer.passwordField.getText().toString();
                    this.viewer.showDocument();
                    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.hideSoftInputFromWindow(this.viewer.passwordField.getWindowToken(), 0);
                    }
                } else if (this.viewer.openState == 5) {
                    this.viewer.password = this.viewer.passwordField.getText().toString();
                    this.viewer.open(this.viewer.documentPath);
                    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.hideSoftInputFromWindow(this.viewer.passwordField.getWindowToken(), 0);
                    }
                } else {
                    // Clearing the field lets the user retype. The stored password is left
                    // unchanged.
                    this.viewer.passwordField.setText("");
                    ToastHelper.showToast(activity, R.string.password_not_valid_message, Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                // Any exception ends in onOpenFailed(1) and a log entry, and the action still counts as
                // handled.
                this.viewer.onOpenFailed(1);
                Logger.getInstance().logException(ex, "checkPdfDoc");
            }
            return true;
        } else {
            return false;
        }
    }
}
