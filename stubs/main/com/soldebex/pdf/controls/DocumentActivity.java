package com.soldebex.pdf.controls;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.Convert;
import com.soldebex.pdf.PDFDoc;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.R;

import java.io.File;

/**
 * Stand-in for the PDF SDK's viewer activity, which this project lacks: reads the extras the app
 * opens it with (extra_file_uri, extra_nav_icon; the password, config and new-UI extras are read
 * and not needed) and shows the document in the tree's PDFViewCtrl under a toolbar with its name
 * and page count. An office file is first converted to a PDF in the cache, as the SDK converts
 * before showing. The navigation icon closes it.
 */
public class DocumentActivity extends AppCompatActivity {
    /** The navigation icon the app asks for. */
    public static int defaultNavIcon = R.drawable.abc_ic_ab_back_material;

    public PDFViewCtrl pdfViewCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("extra_file_uri");
        getIntent().getStringExtra("extra_file_password");
        getIntent().getParcelableExtra("extra_config");
        getIntent().getBooleanExtra("extra_new_ui", true);
        // The app passes a bare path as the URI.
        String path = uri == null ? "" : uri.getScheme() == null ? uri.toString() : uri.getPath();
        File file = new File(path);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(getIntent().getIntExtra("extra_nav_icon", defaultNavIcon));
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(file.getName());
        pdfViewCtrl = new PDFViewCtrl(this, null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar);
        root.addView(pdfViewCtrl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        try {
            String pdf = path;
            if (!path.toLowerCase().endsWith(".pdf")) {
                pdf = new File(getCacheDir(), file.getName() + ".pdf").getPath();
                Convert.toPdf(path, pdf);
            }
            // The page count is shown once the view has the document (after its password, if any).
            pdfViewCtrl.addChangeListener(() -> {
                int pages = pdfViewCtrl.getPageCount();
                toolbar.setSubtitle(pages + (pages == 1 ? " page" : " pages"));
            });
            pdfViewCtrl.setDoc(new PDFDoc(pdf));
        } catch (PDFNetException e) {
            toolbar.setSubtitle("Cannot open this document: " + e.getMessage());
        }
    }
}
