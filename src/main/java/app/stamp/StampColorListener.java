/*
 * Handles a tap on a color swatch for the owning dialog. The tapped index becomes the adapter's
 * selection only when it is within the swatch range, the adapter is asked to redraw, and the
 * preview is rebuilt.
 */
package app.stamp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.StampColorAdapter;
import helper.ItemSelectHelper.ItemSelectListener;
import tortevan.DeviceUtils;

public final class StampColorListener implements ItemSelectListener {

    public final CreateStampDialogFragment owner;

    public StampColorListener(CreateStampDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int index) {
        StampColorAdapter adapter = (StampColorAdapter) recyclerView.getAdapter();

        // The tapped index is taken only when it is a valid swatch index.
        if (index >= 0 && index < adapter.swatchColors.length) {
            adapter.selectedIndex = index;
        }

        // The redraw and the preview refresh both happen even when the index was out of range.
        DeviceUtils.safeNotifyDataSetChanged(adapter);
        owner.updatePreview();
    }
}
