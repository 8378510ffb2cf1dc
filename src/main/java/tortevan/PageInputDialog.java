/*
 * Builds a numeric-entry alert dialog whose positive button parses the typed page number and
 * passes it to the listener only when it lies between 1 and the view's page count. A blank field
 * falls back to the hint. Unparsable or out-of-range input is dropped without any message, and the
 * listener is simply not called.
 */
package tortevan;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.R;

/** Asks for a page number of the view's document and hands a valid one to the listener. */
public class PageInputDialog {
    public interface Listener {
        void onPageEntered(int pageNumber);
    }

    private final Context context;
    private final PDFViewCtrl pdfViewCtrl;
    private final Listener listener;
    /**
     * Stays null until show runs, and each call to show replaces it with a newly built dialog.
     */
    public AlertDialog dialog;

    public PageInputDialog(Context context, PDFViewCtrl pdfViewCtrl, Listener listener) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        this.listener = listener;
    }

    public void show(int titleRes, int okRes, String hint) {
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(hint);
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(okRes, (d, which) -> {
                    String text = input.getText().toString().trim();
                    int page;
                    try {
                        // When the field is left blank the hint is parsed instead, so a hint of
                        // "3" yields page 3. A hint that is not a number, or null, throws
                        // NumberFormatException and the click does nothing.
                        page = Integer.parseInt(text.isEmpty() ? hint : text);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // For a 10-page document only 1 through 10 reach the listener; 0 or 11 are
                    // ignored silently.
                    if (page >= 1 && page <= pdfViewCtrl.getPageCount()) {
                        listener.onPageEntered(page);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }
}
