/*
 * Wraps one onProgress(value) call so it can run later.
 */
package app.documents2

class AsyncCallbackCoroutine(
    private val onProgress: (Any?) -> Unit,
    private val value: Any?,
) {
    operator fun invoke() {
        onProgress(value)
    }
}
