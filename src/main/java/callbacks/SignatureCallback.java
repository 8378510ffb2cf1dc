package callbacks;

import android.graphics.PointF;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;

/**
 * Told what the signature dialog produced: a signature file (saved to the presets or not), an image
 * picked for a signature, or the closing of its style dialog.
 */
public interface SignatureCallback {
    void onSignatureCreated(String path, boolean savedToPreset);

    void onSignatureFromImage(PointF point, int page, Long widget);

    void onAnnotStyleDialogFragmentDismissed(AnnotStyleDialogFragment fragment);
}
