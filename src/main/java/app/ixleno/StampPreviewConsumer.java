/*
 * Publishes a stamp preview that arrives as a plain Object. A File goes into the page image's file
 * field and a Bitmap into its bitmap field. Any other type, null included, publishes nothing,
 * because instanceof is false for null.
 */
package app.ixleno;

import android.graphics.Bitmap;

import java.io.File;

import app.pages.PageImage;
import io.reactivex.functions.Consumer;

public final class StampPreviewConsumer implements Consumer<Object> {
  public final AnnotStyleViewModel viewModel;

  public StampPreviewConsumer(
      AnnotStyleViewModel viewModel
  ) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(Object toRender) {
    if (toRender instanceof File) {
      PageImage image = new PageImage();
      image.file = (File) toRender;
      viewModel.eventLiveData.setValue(image);
    } else if (toRender instanceof Bitmap) {
      PageImage image = new PageImage();
      image.bitmap = (Bitmap) toRender;
      viewModel.eventLiveData.setValue(image);
    }
  }
}
