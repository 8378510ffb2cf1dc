package app.documents2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.soldebex.pdf.controls.DocumentActivity

class OpenDocumentCoroutine(
    private val context: Context,
    private val path: String,
) : suspend (suspend (Any?) -> Unit) -> Any? {
    /**
     * progress gets 0 before the launch and 1 after startActivity returns. The result is always true.
     */
    override suspend fun invoke(progress: suspend (Any?) -> Unit): Boolean {
        progress(0)
        val uri = Uri.parse(path)
        val result = run {
            val navIcon = DocumentActivity.defaultNavIcon
            val intent = Intent(context, DocumentActivity::class.java)
            intent.putExtra("extra_file_uri", uri)
            intent.putExtra("extra_file_password", "")
            intent.putExtra("extra_config", null as Parcelable?)
            intent.putExtra("extra_nav_icon", navIcon)
            intent.putExtra("extra_new_ui", true)

            // If this throws, the exception propagates and progress(1) is never reached.
            context.startActivity(intent)
            true
        }
        progress(1)
        return result
    }
}
