/*
 * Forwards a tap on a document row's menu button to the DocumentListAdapter's ItemClickListener,
 * passing the row's model, its bind-time position and the button view.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentMenuClickListener implements View.OnClickListener {
    public final DocumentListAdapter adapter;

    public final DocumentListAdapter.DocumentViewHolder holder;

    public final DocumentModel item;

    /**
     * The index at bind time; it is not refreshed if the list shifts before the tap.
     */
    public final int position;

    public DocumentMenuClickListener(DocumentListAdapter documentListAdapter, DocumentModel documentModel, int position, DocumentListAdapter.DocumentViewHolder documentViewHolder) {
        this.adapter = documentListAdapter;
        this.item = documentModel;
        this.position = position;
        this.holder = documentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener itemClickListener = this.adapter.listener;
        ImageView imageView = this.holder.menuButton;
        // The adapter attaches this listener only to a non-null button, so the check passes unless
        // the holder field was later cleared.
        Intrinsics.checkNotNull(imageView);
        itemClickListener.onItemMenuClick(this.item, this.position, imageView);
    }
}
