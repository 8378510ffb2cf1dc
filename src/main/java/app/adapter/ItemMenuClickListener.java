/*
 * Sends a tap on an all-files row's menu button to the AllFilesListAdapter's ItemClickListener,
 * with the row's model, its bind-time position and the button view.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class ItemMenuClickListener implements View.OnClickListener {
    public final AllFilesListAdapter adapter;

    public final AllFilesListAdapter.AllFilesViewHolder holder;

    public final DocumentModel item;

    /**
     * Fixed when the row was bound; it goes out of step if the list changes before a rebind.
     */
    public final int position;

    public ItemMenuClickListener(AllFilesListAdapter allFilesListAdapter, DocumentModel documentModel, int position, AllFilesListAdapter.AllFilesViewHolder allFilesViewHolder) {
        this.adapter = allFilesListAdapter;
        this.item = documentModel;
        this.position = position;
        this.holder = allFilesViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ItemClickListener itemClickListener = this.adapter.listener;
        ImageView imageView = this.holder.menuButton;
        // Passes because the adapter attaches this listener only to a non-null button; it throws
        // if the holder field was cleared since.
        Intrinsics.checkNotNull(imageView);
        itemClickListener.onItemMenuClick(this.item, this.position, imageView);
    }
}
