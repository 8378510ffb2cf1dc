/*
 * Produces a stamp preview as an RxJava Single that emits either a File or a Bitmap. The stamp id
 * is first read as JSON whose "index" selects a custom stamp bitmap, emitted as a File when it
 * exists. Any exception in that step, such as an id that is not JSON, switches to the standard
 * stamps. There the id must equal a standard stamp's key, and that stamp is rendered at the stamp
 * image height, either to a Bitmap or to a file.
 */
package app.ixleno;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.RubberStampCreate;

import java.io.File;

import org.json.JSONObject;

import tortevan.DeviceUtils;
import tortevan.StampRenderer;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import model.CustomStamp;
import styles.StandardStamp;

public final class StampPreviewTask implements SingleOnSubscribe<Object> {
  public final String stampId;
  public final AnnotStyleViewModel owner;

  public StampPreviewTask(
      AnnotStyleViewModel owner,
      String stampId
  ) {
    this.owner = owner;
    this.stampId = stampId;
  }

  @Override
  public void subscribe(SingleEmitter<Object> emitter) {
    try {
      Context context = this.owner.getApplication().getApplicationContext();
      try {
        // optInt yields 0 when "index" is absent, so JSON without that key selects index 0.
        String bitmapPath = CustomStamp.getCustomStampBitmapPath(context, new JSONObject(stampId).optInt("index"));
        if (new File(bitmapPath).exists()) {
          File file = new File(bitmapPath);
          emitter.onSuccess(file);
        } else {
          Exception errorToPropagate = new Exception("Could not create stamp preview");
          emitter.onError(errorToPropagate);
        }
      } catch (Exception ex) {
        StandardStamp matchingStandardStamp = null;
        // compare the stamp id to standard stamps
        for (StandardStamp stamp : RubberStampCreate.sStandardStampPreviewAppearance) {
          if (stampId.equals(stamp.key)) {
            matchingStandardStamp = stamp;
            break;
          }
        }

        // we should have found a matching stamp
        if (matchingStandardStamp == null) {
          Exception errorToPropagate = new Exception("Could not find the matching stamp");
          emitter.onError(errorToPropagate);
          return;
        }

        Resources resources = context.getResources();
        int dimen = resources.getDimensionPixelSize(R.dimen.stamp_image_height);

        // generate the preview image
        if (matchingStandardStamp.imagePath == null) {
          // Stamps without an image path are drawn straight to a bitmap, in black when dark mode
          // is on and in white otherwise.
          int color = DeviceUtils.isDarkMode(context) ? Color.BLACK : Color.WHITE;
          Bitmap bitmap = StampRenderer.renderStandard(context, matchingStandardStamp.key, color, dimen);
          emitter.onSuccess(bitmap);
        } else {
          String bitmapPath = StampRenderer.renderCustom(context, matchingStandardStamp, dimen);

          // A null path has no file to wrap, so the Single fails instead.
          if (bitmapPath == null) {
            Exception errorToPropagate = new Exception("Could not create stamp preview");
            emitter.onError(errorToPropagate);
            return;
          }

          File file = new File(bitmapPath);
          emitter.onSuccess(file);
        }
      }
    } catch (Exception ex){
      // Catches failures from the context lookup and from the fallback branch itself, such as
      // exceptions thrown while rendering.
      emitter.onError(ex);
    }
  }
}
