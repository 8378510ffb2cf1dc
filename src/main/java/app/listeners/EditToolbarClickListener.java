package app.listeners;

import android.view.View;

import com.soldebex.pdf.controls.EditToolbar;

/**
 * Forwards toolbar button taps to the enclosing EditToolbar so it can
 * resolve which action was requested.
 */
public final class EditToolbarClickListener implements View.OnClickListener {
  public final EditToolbar toolbar;

  @Override
  public void onClick(View tb) {
    // Only the view id is passed on; a view without an id sends View.NO_ID.
    toolbar.selectButton(tb.getId());
  }

  public EditToolbarClickListener(EditToolbar toolbar) {
    this.toolbar = toolbar;
  }
}
