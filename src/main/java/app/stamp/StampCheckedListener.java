/*
 * Calls updatePreview on the owning dialog whenever the date or time switch changes, so the
 * preview follows the switches.
 */
package app.stamp;

import android.widget.CompoundButton;

public final class StampCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateStampDialogFragment owner;

    public StampCheckedListener(CreateStampDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.updatePreview();
    }
}
