/*
 * Maps a click on one of the dialog's three shape buttons to the matching shapeType by comparing
 * view identity, then refreshes the preview; any other view leaves shapeType unchanged but still
 * triggers a refresh.
 */
package app.stamp;

import android.view.View;

public final class StampShapeClickListener implements View.OnClickListener {

    public final CreateStampDialogFragment owner;

    public StampShapeClickListener(CreateStampDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view == owner.pointingLeftButton) {
            owner.shapeType = CreateStampDialogFragment.SHAPE_LEFT_POINTING;
        } else if (view == owner.pointingRightButton) {
            owner.shapeType = CreateStampDialogFragment.SHAPE_RIGHT_POINTING;
        } else if (view == owner.roundedRectButton) {
            owner.shapeType = CreateStampDialogFragment.SHAPE_ROUNDED_RECT;
        }
        // Else, do nothing
        owner.updatePreview();
    }
}
