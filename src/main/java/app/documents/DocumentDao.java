package app.documents;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.DocumentModel;
import ve.k_2;
import ye.d_2;

/**
 * Lookups and changes for a single document all match on filePath. The recent and favourite lists
 * hold List<DocumentModel> despite their raw LiveData type.
 */
public interface DocumentDao {
      Object insert(DocumentModel document, d_2<? super k_2> continuation);

      Object delete(DocumentModel document, d_2<? super k_2> continuation);

      LiveData<List<DocumentModel>> getAllDocuments();

      LiveData getRecentDocuments();

      LiveData getFavouriteDocuments();

      LiveData<DocumentModel> getDocumentByPath(String filePath);

      Object updateRecent(String filePath, boolean isRecent, d_2<? super k_2> continuation);

      Object updateFavourite(String filePath, boolean isFavourite, d_2<? super k_2> continuation);
}
