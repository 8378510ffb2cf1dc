package app.documents2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncInnerCoroutine(private val onProgress: (Any?) -> Unit) {
    suspend operator fun invoke(value: Any?) {
        // Suspends the calling coroutine until onProgress has finished on the main thread.
        withContext(Dispatchers.Main) { AsyncCallbackCoroutine(onProgress, value).invoke() }
    }
}
