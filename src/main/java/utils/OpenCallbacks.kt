package utils

import android.content.Context
import android.util.Log

/**
 * The open task's callbacks, as every list screen hands them to ExecuteAsyncTaskCoroutine: onStart
 * before the viewer is started, onSuccess with the task's result and, as onProgress, the task's
 * progress values (0 before the viewer is started, 1 after).
 */
class OpenStartCallback(private val context: Context, private val path: String) : () -> Unit {
    override fun invoke() {
        Log.d("openDocument", "opening $path")
    }
}

object OpenSuccessCallback : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        Log.d("openDocument", "opened: $result")
    }
}

object OpenProgressCallback : (Any?) -> Unit {
    override fun invoke(progress: Any?) {
        Log.d("openDocument", "progress $progress")
    }
}
