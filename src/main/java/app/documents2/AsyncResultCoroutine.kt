package app.documents2

class AsyncResultCoroutine(
    private val background: suspend (suspend (Any?) -> Unit) -> Any?,
    private val onError: (Any?) -> Unit,
) {
    suspend fun execute(): Any? {
        // Each value background passes to this callback is relayed to onError.
        return background(AsyncInnerCoroutine(onError)::invoke)
    }
}
