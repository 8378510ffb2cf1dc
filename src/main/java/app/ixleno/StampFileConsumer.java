/*
 * Wraps each file from a stream in a new page image and publishes it on the view model's event
 * stream; the file's existence is not checked here.
 */
package app.ixleno;

import java.io.File;

import app.pages.PageImage;
import io.reactivex.functions.Consumer;

public final class StampFileConsumer implements Consumer<File> {
  public final AnnotStyleViewModel viewModel;

  public StampFileConsumer(
      AnnotStyleViewModel viewModel
  ) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(File file) {
    PageImage image = new PageImage();
    image.file = file;
    viewModel.eventLiveData.setValue(image);
  }
}
