/*
 * Maps any stream error to a freshly constructed page image with no fields set here, which
 * replaces whatever preview observers last received.
 */
package app.ixleno;

import app.pages.PageImage;
import io.reactivex.functions.Consumer;

public final class StampErrorConsumer implements Consumer<Throwable> {
  public final AnnotStyleViewModel viewModel;

  public StampErrorConsumer(
      AnnotStyleViewModel viewModel
  ) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(Throwable throwable) {
    // something went wrong unset preview image
    viewModel.eventLiveData.setValue(new PageImage());
  }
}
