/*
 * Forwards a tap on a document row to the DocumentListAdapter's ItemClickListener as an open
 * request for the model captured at bind time.
 */
package app.adapter;

import android.view.View;

import app.model.DocumentModel;

public final class DocumentOpenClickListener implements View.OnClickListener {
    public final DocumentListAdapter adapter;

    public final DocumentModel item;

    public DocumentOpenClickListener(DocumentListAdapter documentListAdapter, DocumentModel documentModel) {
        this.adapter = documentListAdapter;
        this.item = documentModel;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener is read now, not at construction, so a replaced listener receives
        // the tap.
        this.adapter.listener.onItemClick(this.item);
    }
}
