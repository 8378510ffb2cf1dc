package app.documents2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncInnerCoroutine(private val onError: (Any?) -> Unit) {
    suspend operator fun invoke(value: Any?) {
        // Suspends the calling coroutine until onError has finished on the main thread.
        withContext(Dispatchers.Main) { AsyncCallbackCoroutine(onError, value).invoke() }
    }
}
