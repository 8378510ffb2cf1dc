/*
 * On a stream error, publishes a page image whose only content is the signature title text
 * resource, so observers receive text rather than an image. The error itself is discarded.
 */
package app.ixleno;

import com.soldebex.pdf.tools.R;

import app.pages.PageImage;
import io.reactivex.functions.Consumer;

public final class SignatureTitleErrorConsumer implements Consumer<Throwable> {
  public final AnnotStyleViewModel viewModel;

  public SignatureTitleErrorConsumer(
      AnnotStyleViewModel viewModel
  ) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(Throwable throwable) {
    // something went wrong, show the signature title text
    PageImage image = new PageImage();
    image.textRes = R.string.tools_signature_create_title;
    viewModel.eventLiveData.setValue(image);
  }
}
