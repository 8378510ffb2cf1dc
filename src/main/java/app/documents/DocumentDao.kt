package app.documents

import androidx.lifecycle.LiveData

import app.model.DocumentModel

/**
 * Lookups and changes for a single document all match on filePath. The recent and favourite lists
 * hold List<DocumentModel>.
 */
interface DocumentDao {
      suspend fun insert(document: DocumentModel)

      suspend fun delete(document: DocumentModel)

      fun getAllDocuments(): LiveData<List<DocumentModel>>

      fun getRecentDocuments(): LiveData<List<DocumentModel>>

      fun getFavouriteDocuments(): LiveData<List<DocumentModel>>

      fun getDocumentByPath(filePath: String): LiveData<DocumentModel?>

      suspend fun updateRecent(filePath: String, isRecent: Boolean)

      suspend fun updateFavourite(filePath: String, isFavourite: Boolean)
}
