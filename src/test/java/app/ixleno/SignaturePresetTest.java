/*
 * Robolectric tests of signature presets, which are kept as type-1002 styles in slot 0 under one
 * key, and of how they follow the files in the signature storage folder. A drawn signature becomes
 * the preset and closes the open dialog. A preset whose file was deleted falls back to a stored
 * file when the dialog closes. Showing the presets with nothing stored asks to open the creation
 * dialog, and a missing preview posts the create-signature title. Each test gets a new view model,
 * IxleNo wrapper and ToolManager over a shadowed PDFViewCtrl.
 */
package app.ixleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.ShadowPDFViewCtrl;
import com.soldebex.pdf.tools.R;
import com.soldebex.pdf.tools.Signature;
import com.soldebex.pdf.tools.ToolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.toolmode.ToolModeHelper;
import io.reactivex.Single;
import styles.AnnotStyle;
import tortevan.SignaturePreviewSource;
import tortevan.SignatureStorage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPDFViewCtrl.class, instrumentedPackages = "com.soldebex.pdf")
public class SignaturePresetTest {
    private static final String KEY = "signature_presets";
    private AppCompatActivity activity;
    private AnnotStyleViewModel viewModel;
    private IxleNo presets;
    private ToolManager toolManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        viewModel = new AnnotStyleViewModel(activity.getApplication());
        presets = new IxleNo(viewModel);
        toolManager = new ToolManager(new PDFViewCtrl(activity, null));
    }

    /**
     * Creates an empty file in the storage folder and dates it at a fixed early time, so a later
     * touch of the file shows as a larger modified time.
     */
    private File storeSignature(String name) throws Exception {
        File folder = SignatureStorage.Store.INSTANCE.getFolder(activity);
        folder.mkdirs();
        File file = new File(folder, name);
        // createNewFile returns false when the name already exists, so each name can be stored
        // only once per test.
        assertTrue(file.createNewFile());
        file.setLastModified(1_000_000L);
        return file;
    }

    private String preset() {
        // Reads back the data of the slot-0 signature preset, which holds a file path.
        return ToolModeHelper.getInstance().getAnnotStyle(activity, 1002, 0, KEY).data;
    }

    @Test
    public void drawnSignatureBecomesThePresetAndClosesTheDialog() throws Exception {
        File drawn = storeSignature("drawn.png");
        DialogFragment signatureDialog = new DialogFragment();
        signatureDialog.show(activity.getSupportFragmentManager(), "signature");
        ShadowLooper.idleMainLooper();
        // The dialog the listener is expected to close once the signature is made.
        presets.dismissor = signatureDialog;

        new SignatureListener(presets, toolManager, KEY, 0, new Signature()).onSignatureCreated(drawn.getAbsolutePath(), false);
        ShadowLooper.idleMainLooper();

        assertEquals(drawn.getAbsolutePath(), preset());
        // The file's modified time has moved past the fixed value storeSignature gave it.
        assertTrue(drawn.lastModified() > 1_000_000L);
        assertFalse(signatureDialog.isAdded());
    }

    @Test
    public void presetWhoseFileIsGoneFallsBackToAStoredSignature() throws Exception {
        File stored = storeSignature("kept.png");
        File gone = storeSignature("gone.png");
        // Makes gone.png the preset first, so the dismiss listener finds a preset whose file is
        // missing.
        IxleNo.createAnnot(presets, activity, 1002, gone.getAbsolutePath(), KEY, 0);
        assertTrue(gone.delete());

        new SignatureDismissListener(presets, toolManager, KEY, 0).onDialogDismiss();
        // kept.png is the only file left in the folder, so it is the one the preset falls back to.
        assertEquals(stored.getAbsolutePath(), preset());
    }

    @Test
    public void presetButtonWithNoSignatureStoredOpensTheDialogToCreateOne() throws Exception {
        List<Boolean> opened = new ArrayList<>();
        // Records each call to the opener with the flag it was given, in place of opening a real
        // dialog.
        presets.signatureDialogOpener = opened::add;
        presets.showSignaturePresets(activity, new AnnotStyle(1002));
        // Polls for up to ten seconds, sleeping 10 ms and running pending main-thread work each
        // round, until the opener has been called.
        for (long end = System.currentTimeMillis() + 10_000; opened.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one call, with true.
        assertEquals(List.of(true), opened);
    }

    @Test
    public void missingPreviewShowsTheCreateSignatureText() {
        // With no file, the test expects the source to report an error so that only the title
        // consumer runs; reaching the success path fails the test.
        Single.create(new SignaturePreviewSource(activity, null))
                .subscribe(file -> fail("no signature is stored"), new SignatureTitleErrorConsumer(viewModel));
        assertEquals(R.string.tools_signature_create_title, viewModel.eventLiveData.getValue().textRes);
        assertNull(viewModel.eventLiveData.getValue().file);
    }
}
