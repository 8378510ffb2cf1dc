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
        // Returning false leaves the action to default handling when there is no activity.
        if (activity == null) {
            return false;
        }

        // Only the Go action is consumed. Every other action returns false.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            try {
                // The entered text is stored in K0 only when i1 exists and accepts it.
                if (this.viewer.i1 != null && this.viewer.i1.initStdSecurityHandler(this.viewer.x0.getText().toString())) {
                    this.viewer.K0 = this.viewer.x0.getText().toString();
                    this.viewer.i1();
                    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.hideSoftInputFromWindow(this.viewer.x0.getWindowToken(), 0);
                    }
                } else if (this.viewer.M0 == 5) {
                    this.viewer.K0 = this.viewer.x0.getText().toString();
                    this.viewer.G2(this.viewer.H0);
                    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.hideSoftInputFromWindow(this.viewer.x0.getWindowToken(), 0);
                    }
                } else {
                    // Otherwise the field is cleared and a toast shown. The keyboard stays open
                    // for another try.
                    this.viewer.x0.setText("");
                    ToastHelper.showToast(activity, R.string.password_not_valid_message, Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                // Any exception ends in P1(1) and a log entry, and the action still counts as
                // handled.
                this.viewer.P1(1);
                Logger.getInstance().logException(ex, "checkPdfDoc");
            }
            return true;
        } else {
            return false;
        }
    }
}
