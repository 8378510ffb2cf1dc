package app.coroutine

import app.model.DocumentModel
import com.obrino.file.opener.pptx.view.ppt.file.viewer.viemodels.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of a list's delete: once the file is gone, its row (recent, favourite) leaves the
 * database too.
 */
class DocumentCoroutine(
    private val viewModel: MainViewModel,
    private val document: DocumentModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.deleteDocumentFromDb(document)
    }
}
