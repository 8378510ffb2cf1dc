package app.ixleno;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.soldebex.pdf.controls.AnnotStyleDialogFragment;
import com.soldebex.pdf.widget.preset.signature.SignatureListObserver;
import com.soldebex.pdf.widget.preset.signature.SignaturePresetComponent;
import com.soldebex.pdf.widget.preset.signature.SignatureSelectionDialogFragment;
import com.soldebex.pdf.widget.preset.signature.SignatureViewModel;

import styles.AnnotStyle;

/**
 * The preset bar's controller: keeps the presets of the tool in use through its view model.
 */
public class IxleNo {
    @NonNull
    public final AnnotStyleViewModel viewModel;
    /** The preset style the signature sheet was opened for. */
    public final StyleHolder styleHolder = new StyleHolder();
    public SignatureViewModel signatureViewModel;
    public SignaturePresetComponent presetComponent;
    /** The viewer's signature dialog while it is on screen; closed once it has given a signature. */
    public DialogFragment dismissor;
    /** Opens the viewer's signature dialog: true to create a signature, false to manage the saved ones. */
    public Consumer<Boolean> signatureDialogOpener;

    public IxleNo(@NonNull AnnotStyleViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** The picked stamp (or signature) becomes the data of the slot's preset. */
    public static void createAnnot(IxleNo owner, Context context, int annotType, String data, String annotId, int pageNumber) {
        owner.viewModel.createAndSaveAnnot(context, annotType, data, annotId, pageNumber);
    }

    /** The style edited in the dialog becomes the preset of the slot. */
    public void onAnnotStyleDismissed(AnnotStyleDialogFragment dialog, int pageNumber, String annotId) {
        AnnotStyle style = dialog.getAnnotStyle();
        if (style != null) {
            viewModel.saveAnnot(style, style.data, annotId, pageNumber);
        }
    }

    /**
     * The preset bar's signature button: loads the stored signatures, then shows the bottom sheet
     * with the newest two for the preset {@code style}, or with none stored opens the signature
     * dialog to create one.
     */
    public void showSignaturePresets(FragmentActivity activity, AnnotStyle style) {
        styleHolder.style = style;
        signatureViewModel = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(SignatureViewModel.class);
        SignatureSelectionDialogFragment sheet = new SignatureSelectionDialogFragment(activity.getSupportFragmentManager());
        sheet.listener = new SelectionHandler(this, activity);
        presetComponent = new SignaturePresetComponent(sheet, signatureViewModel, sheet, activity);
        signatureViewModel.signatures.observe(sheet, new SignatureListObserver(presetComponent));
        signatureViewModel.loadSignatures(activity, files -> {
            if (!files.isEmpty()) {
                sheet.show(activity.getSupportFragmentManager(), sheet.getFragmentTag());
            } else if (signatureDialogOpener != null) {
                signatureDialogOpener.accept(true);
            }
        });
    }

    public static final class StyleHolder {
        AnnotStyle style;

        public AnnotStyle getStyle() {
            return style;
        }
    }

    /** The signature sheet's actions. */
    public static final class SelectionHandler implements SignatureSelectionDialogFragment.SignatureSelectionListener {
        public final IxleNo owner;
        public final Context context;

        public SelectionHandler(IxleNo owner, Context context) {
            this.owner = owner;
            this.context = context;
        }

        /** Closes the sheet and opens the signature dialog. */
        public void showSignatureDialog(boolean createNew) {
            owner.presetComponent.dismissView();
            if (owner.signatureDialogOpener != null) {
                owner.signatureDialogOpener.accept(createNew);
            }
        }
    }
}
