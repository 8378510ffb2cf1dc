/*
 * Refreshes the owning dialog's preview on every text change; only onTextChanged acts, and the
 * other two callbacks do nothing.
 */
package app.stamp;

import android.text.Editable;
import android.text.TextWatcher;

public final class StampTextWatcher implements TextWatcher {

    public final CreateStampDialogFragment owner;

    public StampTextWatcher(CreateStampDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updatePreview();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
