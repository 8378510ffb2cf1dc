/*
 * Builds blank or patterned paper pages on a background thread and returns them either as a Page
 * array or as a new PDFDoc. onPreExecute schedules the spinner dialog after a delay, so quick runs
 * never show it. doInBackground derives the page size from paperType and orientation and the
 * colors from colorType, then generates a one-page template for paperStyle. It repeats that
 * template's first page pageCount times. onPostExecute cancels the pending dialog, dismisses a
 * visible one and, on success, passes the result to the callback matching useDocument.
 */
package app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFDocGenerator;
import com.soldebex.pdf.Page;
import com.soldebex.pdf.controls.AddPageDialog;
import com.soldebex.pdf.tools.R;

import status.SignatureStatusUtil;

public final class PaperDocTask extends AsyncTask<Void, Void, Boolean>
{
    public PDFDoc outputDoc;
    /**
     * Sized to pageCount in the constructor and filled only when useDocument is false, with every
     * slot holding the same Page object.
     */
    public Page[] pages;
    public int pageCount;
    public int paperType;
    public int colorType;
    public int paperStyle;
    public double width;
    public double height;

    public boolean useDocument;
    public ProgressDialog progressDialog;

    public String title;

    public AddPageDialog.PagesCallback pagesCallback;
    public AddPageDialog.DocCallback docCallback;

    public Handler handler;
    public ShowProgressRunnable showDelayed = new ShowProgressRunnable();
    public int orientation;

    /**
     * docCallback is left null, so the document result is reported only if a caller assigns it
     * later. The no-argument Handler binds to the calling thread's Looper, so construction needs a
     * thread with one, and a negative pageCount makes the array allocation throw.
     */
    public PaperDocTask(Context context, int pageCount, String title, int paperType, int orientation, int colorType, int paperStyle, double width, double height, boolean useDocument, AddPageDialog.PagesCallback pagesCallback) {
        this.pageCount = pageCount;
        this.title = title;
        this.docCallback = null;
        this.pagesCallback = pagesCallback;
        this.paperType = paperType;
        this.colorType = colorType;
        this.paperStyle = paperStyle;
        this.width = width;
        this.height = height;
        this.useDocument = useDocument;
        this.orientation = orientation;
        this.pages = new Page[pageCount];
        this.handler = new Handler();

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.tools_misc_please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        // Cancelling the dialog cancels this task through CancelListener, which also dismisses the
        // dialog.
        progressDialog.setOnCancelListener(new CancelListener(this));
    }

    @Override
    public void onPreExecute() {
        // The delay is in milliseconds: if the task finishes within 790 ms, onPostExecute removes
        // the runnable before the dialog appears.
        handler.postDelayed(showDelayed, 790);
    }

    @Override
    public Boolean doInBackground(Void... voids)
    {
        double pageW;
        double pageH;
        // page dimensions in inches for each paper size code
        switch (paperType) {
            case 3:
                pageW = 14;
                pageH = 8.5;
                break;
            case 5:
                pageW = 16.53;
                pageH = 11.69;
                break;
            case 4:
                pageW = 11.69;
                pageH = 8.27;
                break;
            case 6:
                pageW = 17;
                pageH = 11;
                break;
            case 1:
                pageW = height;
                pageH = width;
                break;
            default:
                pageW = 11;
                pageH = 8.5;
                break;
        }

        try {
            double pageWidth, pageHeight;
            // The pair is kept only when orientation 2 meets a wider-than-tall size or orientation
            // 1 a taller-than-wide one; otherwise it swaps. E.g. the default 11 by 8.5 gives 11
            // wide with orientation 2, and 8.5 wide, 11 high with orientation 1.
            if ((orientation == 2 && pageW > pageH) || (orientation == 1 && pageH > pageW)) {
                pageWidth = pageW;
                pageHeight = pageH;
            } else {
                pageWidth = pageH;
                pageHeight = pageW;
            }

            // Checked once here, before any PDF work; cancellation during generation is not
            // polled.
            if (isCancelled())
                return false;

            if (useDocument) {
                outputDoc = new PDFDoc();
            }
            // Line strength for every style except blank: 0.85 for colorType 3, otherwise 0.35.
            double strengthLight = colorType == 3 ? 0.85 : 0.35;
            // Takes the PAGE_COLORS entry chosen by SignatureStatusUtil.colorIndex and splits it
            // as 0xRRGGBB into 0..1 channels, e.g. 0xFF8000 gives 1.0, 128/255 ≈ 0.502 and 0.0.
            double mainR = ((AddPageDialog.PAGE_COLORS[SignatureStatusUtil.colorIndex(colorType)]& 0xff0000) >> 16) / 255.0;
            double mainG = ((AddPageDialog.PAGE_COLORS[SignatureStatusUtil.colorIndex(colorType)]& 0x00ff00) >> 8) / 255.0;
            double mainB = (AddPageDialog.PAGE_COLORS[SignatureStatusUtil.colorIndex(colorType)]& 0x0000ff) / 255.0;
            double lineSize = 0.25;
            double gridLineSize = 0.45;
            PDFDoc srcDoc = null;
            // generate a paper background with the given color
            if (paperStyle == 3) {
                long tempDoc = PDFDocGenerator.GenerateGridPaperDoc(pageWidth, pageHeight, lineSize, gridLineSize, strengthLight, strengthLight, strengthLight, mainR, mainG, mainB);
                srcDoc = new PDFDoc(tempDoc);
            } else if (paperStyle == 4) {
                long tempDoc = PDFDocGenerator.GenerateGraphPaperDoc(pageWidth, pageHeight, lineSize, gridLineSize, 1.7, 5, strengthLight, strengthLight, strengthLight, mainR, mainG, mainB);
                srcDoc = new PDFDoc(tempDoc);
            } else if (paperStyle == 5) {
                long tempDoc = PDFDocGenerator.GenerateMusicPaperDoc(pageWidth, pageHeight, 0.5, 10, 6.5, lineSize, strengthLight, strengthLight, strengthLight, mainR, mainG, mainB);
                srcDoc = new PDFDoc(tempDoc);
            } else if (paperStyle == 2) {
                double mediWidth = 1.2;
                // colorType 1 uses the fixed color 1.0, 0.5, 0.5; otherwise each channel is the
                // strength times 0.7, so 0.35 gives 0.245 and 0.85 gives 0.595.
                double m1R = colorType == 1 ? 1.0 : (colorType == 3 ? 0.85 : 0.35) * 0.7;
                double m1G = colorType == 1 ? 0.5 : (colorType == 3 ? 0.85 : 0.35) * 0.7;
                double m1B = colorType == 1 ? 0.5 : (colorType == 3 ? 0.85 : 0.35) * 0.7;

                // Same rule with 1.0, 0.8, 0.8 or strength times 0.45, e.g. 0.35 gives 0.1575.
                double m2R = colorType == 1 ? 1.0 : (colorType == 3 ? 0.85 : 0.35) * 0.45;
                double m2G = colorType == 1 ? 0.8 : (colorType == 3 ? 0.85 : 0.35) * 0.45;
                double m2B = colorType == 1 ? 0.8 : (colorType == 3 ? 0.85 : 0.35) * 0.45;
                long tempDoc = PDFDocGenerator.GenerateLinedPaperDoc(pageWidth, pageHeight, lineSize, gridLineSize, strengthLight, strengthLight, strengthLight, mediWidth, m1R, m1G, m1B, m2R, m2G, m2B, mainR, mainG, mainB, 0.85, 0.35);
                srcDoc = new PDFDoc(tempDoc);
            } else if (paperStyle == 1) {
                long tempDoc = PDFDocGenerator.GenerateBlankPaperDoc(pageWidth, pageHeight, mainR, mainG, mainB);
                srcDoc = new PDFDoc(tempDoc);
            } else if (paperStyle == 6) {
                long tempDoc = PDFDocGenerator.GenerateDottedPaperDoc(pageWidth, pageHeight, lineSize, 2, strengthLight, strengthLight, strengthLight, mainR, mainG, mainB);
                srcDoc = new PDFDoc(tempDoc);
            } else if (paperStyle == 7) {
                long tempDoc = PDFDocGenerator.GenerateIsometricDottedPaperDoc(pageWidth, pageHeight, lineSize, 2.0, strengthLight, strengthLight, strengthLight, mainR, mainG, mainB);
                srcDoc = new PDFDoc(tempDoc);
            }

            // The template's first page is fetched once and reused for every output page; if
            // paperStyle matched no branch, srcDoc and so srcPage stay null.
            Page srcPage = null;
            for (int i = 0; i < pageCount; i++) {
                if (srcPage == null && srcDoc != null) {
                    srcPage = srcDoc.getPage(1);
                }
                if (!useDocument) {
                    pages[i] = srcPage;
                } else {
                    outputDoc.pagePushBack(srcPage);
                }
            }
        } catch (PDFNetException e) {
            // Any generator or page error reports failure, and onPostExecute then calls no
            // callback.
            return false;
        }

        return true;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (handler != null) {
            // Stops a dialog that has not yet appeared; the isShowing check below dismisses one
            // that has.
            handler.removeCallbacks(showDelayed);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (success) {
            if (useDocument && docCallback != null) {
                docCallback.onPagesAdded();
            }
            if (!useDocument && pagesCallback != null) {
                pagesCallback.onPagesCreated(pages);
            }
        }
    }

    private final class ShowProgressRunnable implements Runnable
    {
        public void run()
        {
            progressDialog.show();
        }
    }
}
