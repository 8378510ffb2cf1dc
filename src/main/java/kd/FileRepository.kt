package kd

import android.content.Context
import android.database.Cursor
import androidx.lifecycle.MutableLiveData
import app.model.DocumentModel
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * What the media scan needs (the columns asked for, newest first) and what it finds: documents
 * starts as an empty list that MainViewModel fills. listFiles reads a folder directly.
 */
class FileRepository(val context: Context) {
    val projection = arrayOf("_data", "_size", "title", "date_added", "mime_type")

    val sortOrder: String? = "date_added DESC"

    lateinit var cursor: Cursor

    val documents = MutableLiveData<ArrayList<DocumentModel>>(ArrayList())

    // One entry per file in folder, with size and date texts as the scan writes them; an empty
    // list when the folder does not exist.
    fun listFiles(folder: File): ArrayList<DocumentModel> {
        val list = ArrayList<DocumentModel>()
        val files = folder.listFiles() ?: return list
        val df = DecimalFormat("#.##")
        val sdf = SimpleDateFormat("dd-MM-yy")
        for (file in files.filter { it.isFile }.sortedByDescending { it.lastModified() }) {
            val sizeInKb = file.length() / 1000.0
            val fileSize = if (sizeInKb < 1024.0) df.format(sizeInKb) + " kb" else df.format(sizeInKb / 1000) + " mb"
            list.add(DocumentModel(file.name, file.path, fileSize, sdf.format(Date(file.lastModified())), false, false))
        }
        return list
    }
}
