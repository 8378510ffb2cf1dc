/*
 * Sends a tap on an all-files row to the AllFilesListAdapter's ItemClickListener as an open
 * request for the model captured when the row was bound.
 */
package app.adapter;

import android.view.View;

import app.model.DocumentModel;

public final class ItemOpenClickListener implements View.OnClickListener {
    public final AllFilesListAdapter adapter;

    public final DocumentModel item;

    public ItemOpenClickListener(AllFilesListAdapter allFilesListAdapter, DocumentModel documentModel) {
        this.adapter = allFilesListAdapter;
        this.item = documentModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(this.item);
    }
}
