package app.documents2

class AsyncResultCoroutine(
    private val background: suspend (suspend (Any?) -> Unit) -> Any?,
    private val onProgress: (Any?) -> Unit,
) {
    suspend fun execute(): Any? {
        // Each value background passes to this callback is relayed to onProgress.
        return background(AsyncInnerCoroutine(onProgress)::invoke)
    }
}
