package app.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import com.soldebex.pdf.controls.ThumbnailsPanel;

/**
 * Once the root view has been laid out, removes itself from the view tree
 * observer, hands the thumbnailWidth() value to the adapter and calls setColumns with the
 * current columns value.
 */
public final class ThumbnailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final ThumbnailsPanel fragment;

  @Override
  public void onGlobalLayout() {
    View rootView = this.fragment.grid;
    // With no root view nothing happens and the listener stays registered.
    if (rootView != null) {
      try {
        // Removed first so that a layout pass triggered by the steps below does not run this
        // again.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      } catch (Exception ignored) {
        // the observer may no longer be alive; nothing to remove then
      }

      // Without an adapter the listener is still removed, so thumbnailWidth() is never handed over for this
      // registration.
      if (this.fragment.adapter != null) {
        this.fragment.adapter.cellWidth = this.fragment.thumbnailWidth();
        this.fragment.setColumns(this.fragment.columns);
      }
    }
  }

  public ThumbnailLayoutListener(ThumbnailsPanel fragment) {
    this.fragment = fragment;
  }
}
