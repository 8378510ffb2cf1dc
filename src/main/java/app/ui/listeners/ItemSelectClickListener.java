/*
 * A click listener with two roles, picked by kind. Kind 0 switches the all-documents screen to its
 * PDF listing by replacing the file-list observers with a PdfFilesObserver. Any other kind passes
 * the row's holder to the selectionAdapter's item listener. target is cast on each click, so it
 * must match kind.
 */
package app.ui.listeners;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import kotlin.jvm.internal.Intrinsics;
import app.viewholder.DocumentViewHolder;

public final class ItemSelectClickListener implements View.OnClickListener {
    // Selects which of the two click actions this listener performs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AllDocumentFragment fragment = (AllDocumentFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                // Clearing every observer of this view lifecycle first leaves the new
                // PdfFilesObserver as the only one writing to the list.
                fragment.getViewModel().fileList.removeObservers(fragment.getViewLifecycleOwner());
                fragment.getViewModel().fileList.observe(fragment.getViewLifecycleOwner(), new PdfFilesObserver(fragment));
                return;
            }
            default: {
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) target;
                documentViewHolder.selectionAdapter.listener.onItemClick(documentViewHolder);
                return;
            }
        }
    }

    public ItemSelectClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
