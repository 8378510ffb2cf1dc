package app.listeners;

import androidx.lifecycle.Observer;

import com.soldebex.pdf.controls.AnnotationToolbar;

import java.util.ArrayList;

/**
 * Forwards changes of an observed list to the owning fragment.
 */
public final class ListObserver implements Observer {
  public final AnnotationToolbar owner;

  @Override
  public final void onChanged(Object value) {
    // A value that is not an ArrayList throws ClassCastException here; null is passed on as null.
    ArrayList list = (ArrayList) value;
    AnnotationToolbar.setToolbarItems(owner, list);
  }

  public ListObserver(AnnotationToolbar owner) {
    this.owner = owner;
  }

}
