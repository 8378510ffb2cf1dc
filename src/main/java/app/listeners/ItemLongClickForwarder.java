/*
 * Passes each long-click on an AdapterView item straight to the ListControl's own onItemLongClick,
 * returning its result so the owner decides whether the event is consumed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.soldebex.pdf.controls.ListControl;

/**
 * Forwards item long-clicks of an AdapterView to the owning control.
 */
public final class ItemLongClickForwarder implements
    AdapterView.OnItemLongClickListener {
  public final ListControl owner;

  public ItemLongClickForwarder(ListControl owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    return owner.onItemLongClick(parent, view, position, id);
  }
}
