/*
 * Handles a stream error by publishing a page image that holds only a text resource id. The
 * throwable is discarded, so observers learn nothing about what failed.
 */
package app.ixleno;

import com.soldebex.pdf.tools.R;

import app.pages.PageImage;
import io.reactivex.functions.Consumer;

public final class MeasurementGroupErrorConsumer implements Consumer<Throwable> {
  public final AnnotStyleViewModel viewModel;

  public MeasurementGroupErrorConsumer(
      AnnotStyleViewModel viewModel
  ) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(Throwable throwable) {
    // something went wrong
    PageImage image = new PageImage();
    image.textRes = R.string.count_measurement_create_group;
    viewModel.eventLiveData.setValue(image);
  }
}
