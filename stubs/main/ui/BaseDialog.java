// Stand-in for the PDF SDK's base dialog, which this project lacks: a plain dialog.
package ui;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
