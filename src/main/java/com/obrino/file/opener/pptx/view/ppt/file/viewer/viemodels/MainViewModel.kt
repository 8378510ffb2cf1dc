/*
 * Builds the document list when the ViewModel is created by querying MediaStore once per supported
 * MIME type and appending a DocumentModel for each row whose file still exists to the repository's
 * shared LiveData list, which fileList exposes as the same object. Favourites and recents are
 * passed straight through from LiveData held by the app container. Insert and flag updates run on
 * the IO dispatcher inside viewModelScope, while deleteDocumentFromDb is suspend and leaves the
 * dispatcher to its caller. The constructor's own fileRepository is used only to list converted
 * PDFs.
 */
package com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kd.FileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l4.AppContainer
import app.model.DocumentModel
import java.io.File
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

class MainViewModel(
    private var appContainer: AppContainer,
    private val fileRepository: FileRepository
) : ViewModel() {

    // Scan MediaStore for supported document types and collect the existing files
    init {
        val repository = appContainer.fileRepository
        // The repository lives as long as the process; a relaunch scans again from an empty list.
        repository.documents.value!!.clear()
        val mimeTypes = arrayOf(
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "text/plain",
            "application/pdf"
        )
        for (mimeType in mimeTypes) {
            // Each pass matches exactly one MIME type, so results are grouped by type in array
            // order and sorted only within a type.
            val selection = "mime_type IN ('$mimeType')"
            // The cursor is kept on the repository and replaced on every pass; the !! throws if
            // the provider returns no cursor.
            repository.cursor = repository.context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                repository.projection,
                selection,
                null,
                repository.sortOrder
            )!!
            // Each of these lookups throws IllegalArgumentException if the repository's projection
            // lacks the column.
            val columnIndexData = repository.cursor.getColumnIndexOrThrow("_data")
            val columnIndexSize = repository.cursor.getColumnIndexOrThrow("_size")
            val columnIndexTitle = repository.cursor.getColumnIndexOrThrow("title")
            val columnIndexDate = repository.cursor.getColumnIndexOrThrow("date_added")
            val columnIndexMime = repository.cursor.getColumnIndexOrThrow("mime_type")
            while (repository.cursor.moveToNext()) {
                // Rows with a null title or size are skipped entirely.
                if (repository.cursor.getString(columnIndexTitle) != null &&
                    repository.cursor.getString(columnIndexSize) != null
                ) {
                    val absolutePath = repository.cursor.getString(columnIndexData)
                    Log.d("ImagePath", " = $absolutePath")
                    Log.d("ImagePath", " = " + repository.cursor.getString(columnIndexTitle))
                    Log.d("ImagePath", " = " + repository.cursor.getString(columnIndexMime))
                    val path: String = repository.cursor.getString(columnIndexData)
                    Log.d(
                        "ImagePath",
                        "bucket = " + path.replace("/" + repository.cursor.getString(columnIndexTitle), "")
                    )
                    // date_added is in seconds, so it is multiplied by 1000 to get the
                    // milliseconds Date expects.
                    val dateAdded = repository.cursor.getLong(columnIndexDate)
                    val sdf: DateFormat = SimpleDateFormat("dd-MM-yy")
                    val date = Date(dateAdded * 1000)
                    val df: NumberFormat = DecimalFormat("#.##")
                    val sizeInBytes = repository.cursor.getString(columnIndexSize).toDouble()
                    // Bytes are divided by 1000 but compared against 1024, so 2,048,000 bytes
                    // gives 2048 kb and is shown as "2.05 mb", while 1,020,000 bytes stays "1020
                    // kb".
                    val sizeInKb = sizeInBytes / 1000
                    val fileSize = if (sizeInKb < 1024.0) {
                        df.format(sizeInKb) + " kb"
                    } else {
                        df.format(sizeInKb / 1000) + " mb"
                    }
                    // Rows whose file no longer exists on disk are dropped; the display name is
                    // the text after the last slash of the path.
                    if (File(absolutePath).exists()) {
                        val name = absolutePath.substring(absolutePath.lastIndexOf("/") + 1)
                        val document = DocumentModel(name, absolutePath, fileSize, sdf.format(date), false, false)
                        repository.documents.value!!.add(document)
                    }
                }
            }
            // Closed after each MIME type's rows so no cursor stays open when the next query
            // replaces it.
            repository.cursor.close()
        }
    }

    /**
     * The same LiveData object the scan filled, so later changes to the repository list show up
     * here.
     */
    @JvmField
    var fileList = appContainer.fileRepository.documents

    // Fetch favourite files as LiveData
    @JvmField
    val favouriteFiles: LiveData<List<DocumentModel>> = appContainer.favourites

    // Fetch recent files as LiveData
    @JvmField
    val recentFiles: LiveData<List<DocumentModel>> = appContainer.recents

    // Add a document to the database
    fun addDocumentToDb(document: DocumentModel) {
        // Runs off the main thread and is cancelled if the ViewModel is cleared before it
        // finishes.
        viewModelScope.launch(Dispatchers.IO) {
            appContainer.databaseInstance.documentDao.insert(document)
        }
    }

    // Remove a document's row from the database (DocumentCoroutine, after a delete)
    suspend fun deleteDocumentFromDb(document: DocumentModel) {
        // Being suspend, this runs on whatever dispatcher the calling coroutine uses.
        appContainer.databaseInstance.documentDao.delete(document)
    }

    fun removeFromList(document: DocumentModel) {
        val docs = appContainer.fileRepository.documents
        // Does nothing when the list is null; otherwise removes the entry with the same path (a
        // model read from the database is another object than the scan's).
        docs.value?.removeAll { it.path == document.path }
    }


    // Fetch document by filePath
    fun getFileLiveData(filePath: String): LiveData<DocumentModel?> {
        // Returns the DAO's LiveData for that path directly, with no copy or mapping.
        return appContainer.databaseInstance.documentDao.getDocumentByPath(filePath)
    }


    /**
     * Lists the "Converted PDF" folder inside the app-specific external Documents directory, using
     * the application context rather than the caller's.
     */
    fun loadConvertedPdfs(context: Context): ArrayList<DocumentModel> {
        return fileRepository.listFiles(
            File(
                context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "Converted PDF"
            )
        )
    }



    // Update the isFavourite status for a document
    fun updateFavouriteStatus(filePath: String, isFavourite: Boolean) {
        // The update is keyed by path, so it affects whichever stored row has that path.
        viewModelScope.launch(Dispatchers.IO) {
            appContainer.databaseInstance.documentDao.updateFavourite(filePath, isFavourite)
        }
    }

    // Update the isRecent status for a document
    fun updateRecentStatus(filePath: String, isRecent: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            appContainer.databaseInstance.documentDao.updateRecent(filePath, isRecent)
        }
    }
}
