/*
 * Acts as an RxJava Single source that searches the selected page's style list, taken from the
 * view model, for the first style of type 1034 that passes isValid and whose data equals the
 * annotation id. That match is emitted with onSuccess; an empty id, a null list, no match or any
 * thrown exception each end in onError.
 */
package app.ixleno;

import java.util.ArrayList;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import styles.AnnotStyle;

public final class AnnotStyleTask implements SingleOnSubscribe<AnnotStyle> {
  public final String annotId;
  public final AnnotStyleViewModel viewModel;

  public AnnotStyleTask(AnnotStyleViewModel viewModel, String annotId) {
    this.viewModel = viewModel;
    this.annotId = annotId;
  }

  @Override
  public void subscribe(SingleEmitter<AnnotStyle> emitter) {
    try {
      if (this.annotId.isEmpty()) {
        Exception errorToPropagate = new Exception("no stamp id provided");
        emitter.onError(errorToPropagate);
        return;
      }

      // look up the styles of the selected page
      ArrayList<AnnotStyle> annotList = this.viewModel.getAnnotList();
      if (annotList != null) {
        for (AnnotStyle annot : annotList) {
          // The null check must come before the field reads; a style whose data is null makes
          // equals throw, and the outer catch turns that into onError.
          if (annot != null && annot.annotType == 1034
              && annot.isValid() && annot.data.equals(this.annotId)) {
            emitter.onSuccess(annot);
            return;
          }
        }
        // Reached only when the loop finds no match, which includes an empty list.
        emitter.onError(new Exception("could not find annot style"));
      } else {
        Exception errorToPropagate = new Exception("could not find annot style");
        emitter.onError(errorToPropagate);
      }
    } catch (Exception ex) {
      emitter.onError(ex);
    }
  }
}
