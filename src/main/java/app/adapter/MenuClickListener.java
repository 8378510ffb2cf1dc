/*
 * Sends a tap on a FileListAdapter row's menu button to that adapter's ItemClickListener, with the
 * row's model, its bind-time position and the button view.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import interfaces.ItemClickListener;
import app.model.DocumentModel;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;

    public final FileListAdapter.FileViewHolder holder;

    public final DocumentModel item;

    public final int position;

    public MenuClickListener(FileListAdapter fileListAdapter, DocumentModel documentModel, int position, FileListAdapter.FileViewHolder fileViewHolder) {
        this.adapter = fileListAdapter;
        this.item = documentModel;
        this.position = position;
        this.holder = fileViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Read at click time, so the adapter's current listener gets the tap.
        ItemClickListener itemClickListener = this.adapter.listener;
        ImageView imageView = this.holder.menuButton;
        // The adapter sets this listener only on a non-null button, so the check fails only if the
        // holder field changed afterwards.
        Intrinsics.checkNotNull(imageView);
        itemClickListener.onItemMenuClick(this.item, this.position, imageView);
    }
}
