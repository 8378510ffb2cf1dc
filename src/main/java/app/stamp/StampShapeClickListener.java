package app.stamp;

import android.view.View;

/**
 * Maps the clicked shape button to the owner's shape constants, then re-renders the preview.
 */
public final class StampShapeClickListener implements View.OnClickListener {

    public final CreateStampDialogFragment owner;

    public StampShapeClickListener(CreateStampDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view == owner.pointingLeftButton) {
            // 1, 2 and 3 must match SHAPE_LEFT_POINTING, SHAPE_RIGHT_POINTING and
            // SHAPE_ROUNDED_RECT in the owner.
            owner.shapeType = 1;
        } else if (view == owner.pointingRightButton) {
            owner.shapeType = 2;
        } else if (view == owner.roundedRectButton) {
            owner.shapeType = 3;
        }
        // Else, do nothing
        owner.updatePreview();
    }
}
