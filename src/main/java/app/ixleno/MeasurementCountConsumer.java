/*
 * Each style received is published on the view model's event stream as a new page image carrying
 * that style and an icon resource, so observers get both together.
 */
package app.ixleno;

import com.soldebex.pdf.tools.R;

import app.pages.PageImage;
import io.reactivex.functions.Consumer;
import styles.AnnotStyle;

public final class MeasurementCountConsumer implements Consumer<AnnotStyle> {
  public final AnnotStyleViewModel viewModel;

  public MeasurementCountConsumer(
      AnnotStyleViewModel viewModel
  ) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(AnnotStyle style) {
    // publish the found style together with the count measurement icon
    PageImage image = new PageImage();
    image.iconRes = R.drawable.ic_measurement_count;
    image.annotStyle = style;
    viewModel.eventLiveData.setValue(image);
  }
}
