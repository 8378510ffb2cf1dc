package l4

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Room
import app.documents.AppDatabase
import app.model.DocumentModel
import kd.FileRepository

/**
 * The app's shared objects, made once by the Application: the Room database, the repository
 * the media scan fills, and the database's favourite and recent lists.
 */
class AppContainer(context: Context) {
    val databaseInstance: AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "documents_database").build()

    val fileRepository = FileRepository(context.applicationContext)

    val favourites: LiveData<List<DocumentModel>> = databaseInstance.documentDao.getFavouriteDocuments()

    val recents: LiveData<List<DocumentModel>> = databaseInstance.documentDao.getRecentDocuments()
}
