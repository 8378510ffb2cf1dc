/*
 * Sends a tap on a FileListAdapter row to that adapter's ItemClickListener as an open request for
 * the model bound to that row.
 */
package app.adapter;

import android.view.View;

import app.model.DocumentModel;

public final class OpenFileClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;

    public final DocumentModel item;

    public OpenFileClickListener(FileListAdapter fileListAdapter, DocumentModel documentModel) {
        this.adapter = fileListAdapter;
        this.item = documentModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(this.item);
    }
}
