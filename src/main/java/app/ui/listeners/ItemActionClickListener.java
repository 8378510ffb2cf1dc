package app.ui.listeners;

import android.view.View;

import com.obrino.file.opener.pptx.view.ppt.file.viewer.fragments.AllDocumentFragment;

import kotlin.jvm.internal.Intrinsics;
import app.viewholder.DocumentViewHolder;

/**
 * Shared click handler. kind 0 treats target as an AllDocumentFragment; any other kind treats it
 * as a DocumentViewHolder.
 */
public final class ItemActionClickListener implements View.OnClickListener {
    // Selects which of the two click actions this listener performs
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AllDocumentFragment fragment = (AllDocumentFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                // Shows text files. A new TextFilesObserver, built per click, takes the place of the
                // screen's earlier one.
                fragment.getViewModel().fileList.removeObservers(fragment.getViewLifecycleOwner());
                fragment.getViewModel().fileList.observe(fragment.getViewLifecycleOwner(), new TextFilesObserver(fragment));
                return;
            }
            default: {
                DocumentViewHolder documentViewHolder = (DocumentViewHolder) target;
                // Forwards the holder to the listener of its adapter, not of selectionAdapter.
                documentViewHolder.adapter.listener.onItemClick(documentViewHolder);
                return;
            }
        }
    }

    public ItemActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
