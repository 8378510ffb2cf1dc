/*
 * One click listener class serves two screens, chosen by kind. Kind 0 switches the all-documents
 * screen to its spreadsheet listing, and any other kind navigates from the main screen to the
 * converted-PDF screen. The target fragment is cast on each click to the type its kind expects, so
 * a mismatched pair fails with ClassCastException when clicked.
 */
package app.ui.listeners;

import androidx.navigation.Navigation;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;
import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DualFragmentClickListener implements View.OnClickListener {
    // Selects which of the two click actions this listener performs
    public final int kind;
    /**
     * Held as a plain Fragment and cast on each click to AllDocumentFragment or MainFragment,
     * depending on kind.
     */
    public final Fragment target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AllDocumentFragment fragment = (AllDocumentFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                // A new ExcelFilesObserver is built on every click, in place of the earlier one.
                fragment.getViewModel().fileList.removeObservers(fragment.getViewLifecycleOwner());
                fragment.getViewModel().fileList.observe(fragment.getViewLifecycleOwner(), new ExcelFilesObserver(fragment));
                return;
            }
            default: {
                MainFragment mainFragment = (MainFragment) target;
                Intrinsics.checkNotNullParameter(mainFragment, "mainFragment");
                ConvertedPdfNavAction action = new ConvertedPdfNavAction();
                View view = mainFragment.myView;
                // Navigation needs the fragment's root view, and the click throws if myView was
                // never set.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myView");
                    throw null;
                }
                Navigation.findNavController(view).navigate(action);
                return;
            }
        }
    }

    /**
     * kind 0 takes the spreadsheet branch, and every other value takes the navigation branch.
     */
    public DualFragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }
}
