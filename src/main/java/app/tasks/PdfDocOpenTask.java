/*
 * Opens a PDFDoc from a Uri on a background thread and hands it to a viewer tab on the UI thread.
 * doInBackground wraps the Uri in a SecondaryFileFilter and builds the document on it, returning
 * null on any failure. onPostExecute stores the result in the tab and either shows it or reports
 * failure code 1.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import tortevan.ContextAsyncTask;
import tortevan.DeviceUtils;
import tortevan.Logger;

import com.soldebex.filters.SecondaryFileFilter;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.controls.ViewerTabFragment;

public final class PdfDocOpenTask extends ContextAsyncTask<Uri, Void, PDFDoc>
{
    public interface OpenCallback {

    }

    /**
     * Not set by the constructor; while it is null the result is dropped.
     */
    public OpenCallback callback;

    public PdfDocOpenTask(Context context) {
        super(context);
    }

    @Override
    public PDFDoc doInBackground(Uri... params)
    {
        // Only the first Uri is used; an empty argument list yields null.
        if(params.length < 1)
            return null;

        PDFDoc pdfDoc = null;
        Uri uri = params[0];
        Context context = this.getContext();

        if(uri == null || context == null)
            return null;

        SecondaryFileFilter fileInputStream = null;
        // IllegalArgumentException is swallowed without logging and every other exception is
        // logged; either way pdfDoc stays null.
        try  {
            fileInputStream = new SecondaryFileFilter(context, uri);
            pdfDoc = new PDFDoc(fileInputStream);
        } catch(IllegalArgumentException illegalArgumentException) {

        } catch(Exception e) {
            Logger.getInstance().logException(e);
        } finally {
            // an opened document keeps reading from the filter
            if(pdfDoc == null)
                DeviceUtils.closeQuietly(fileInputStream);
        }
        return pdfDoc;
    }

    @Override
    public void onPostExecute(PDFDoc pdfDoc)
    {
        super.onPostExecute(pdfDoc);
        if(callback != null) {
            // The callback must be a ViewerTabFragment.DocumentOpenCallback; any other implementation throws ClassCastException.
            ViewerTabFragment.DocumentOpenCallback openListener = (ViewerTabFragment.DocumentOpenCallback)callback;
            // Overwritten even with null, before the failure path runs.
            openListener.tab.doc = pdfDoc;
            if(pdfDoc == null)
                openListener.tab.onOpenFailed(1);
            else {
                try {
                    // A failure here is handled like a failed open: doc is cleared and onOpenFailed(1) is
                    // called.
                    openListener.tab.showDocument();
                } catch(Exception e) {
                    openListener.tab.doc = null;
                    openListener.tab.onOpenFailed(1);
                    Logger.getInstance().logException(e, "checkPdfDoc");
                }
            }
        }
    }

    /**
     * Only delegates to the superclass; a cancelled open never reaches onPostExecute, so the
     * callback is not told.
     */
    @Override
    public void onCancelled(PDFDoc pdfDoc)
    {
        super.onCancelled(pdfDoc);
    }
}
