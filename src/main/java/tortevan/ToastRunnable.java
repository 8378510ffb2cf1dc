/*
 * A Runnable that shows a short toast for a message resource at the centre of the screen when run.
 * It shows nothing when CommonToast.canShow refuses the context.
 */
package tortevan;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final int duration;
    public final int messageId;
    public final int yOffset;
    public final int gravity;
    public final int xOffset;

    @Override
    public final void run() {
        if (CommonToast.canShow(this.context)) {
            CommonToast toast = CommonToast.makeText(this.context, this.messageId, this.duration);
            // Gravity and offsets go onto the wrapped Toast before show, so they apply to this
            // display.
            toast.toast.setGravity(this.gravity, this.xOffset, this.yOffset);
            toast.show();
        }
    }

    public ToastRunnable(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
        this.duration = Toast.LENGTH_SHORT;
        // Centred, with zero offsets.
        this.gravity = Gravity.CENTER;
        this.xOffset = 0;
        this.yOffset = 0;
    }
}
