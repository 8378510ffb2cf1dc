/*
 * A Robolectric test that shows DigitalSignatureFragment with a filled-in SignatureInfo of valid
 * status. It checks that each summary and the digest algorithm appear in their text views and that
 * the status badge has a drawable, then closes the dialog with its toolbar button.
 */
package app.signature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldebex.pdf.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DigitalSignatureFragmentTest {

    @Test
    public void showsTheGivenSignatureInformationAndCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SignatureInfo info = new SignatureInfo();
        info.status = SignatureInfo.Status.VALID;
        info.validitySummary = "The signature is valid.";
        info.signerSummary = "Signed by Ada Example.";
        info.trustStatus = "The signer's identity is trusted.";
        info.digestAlgorithm = "SHA-256";
        DigitalSignatureFragment dialog = new DigitalSignatureFragment();
        dialog.signatureInfo = info;
        dialog.show(activity.getSupportFragmentManager(), "signature_info");
        // Runs the pending fragment transaction so the dialog's view exists.
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("The signature is valid.", ((TextView) root.findViewById(R.id.validity_summary_box)).getText().toString());
        assertEquals("Signed by Ada Example.", ((TextView) root.findViewById(R.id.signer_summary_box)).getText().toString());
        assertEquals("The signer's identity is trusted.", ((TextView) root.findViewById(R.id.trust_status)).getText().toString());
        assertEquals("SHA-256", ((TextView) root.findViewById(R.id.digest_algorithm)).getText().toString());
        // A valid status leaves a drawable on the badge.
        assertNotNull(dialog.badgeView.getDrawable());

        ImageButton close = null;
        // Keeps the last ImageButton among the toolbar's direct children and uses it as the close
        // button.
        for (int i = 0; i < dialog.toolbar.getChildCount(); i++) {
            if (dialog.toolbar.getChildAt(i) instanceof ImageButton) {
                close = (ImageButton) dialog.toolbar.getChildAt(i);
            }
        }
        close.performClick();
        ShadowLooper.idleMainLooper();
        // After the click and the looper run, the fragment is no longer added.
        assertFalse(dialog.isAdded());
    }
}
