package interfaces;

import android.view.View;

import app.model.DocumentModel;

/**
 * What a document list's screen does when a row is tapped or its menu button is pressed.
 */
public interface ItemClickListener {

    void onItemClick(DocumentModel documentModel);

    void onItemMenuClick(DocumentModel documentModel, int position, View anchor);
}
