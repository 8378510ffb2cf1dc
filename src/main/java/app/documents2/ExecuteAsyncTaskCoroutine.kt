/*
 * Runs a task with callbacks: onStart on the caller's context, then background on Dispatchers.IO,
 * with its progress relayed to onProgress on the main thread. Finally onSuccess receives
 * background's result on the caller's context.
 */
package app.documents2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExecuteAsyncTaskCoroutine(
    private val onStart: () -> Unit,
    private val onSuccess: (Any?) -> Unit,
    private val background: suspend (suspend (Any?) -> Unit) -> Any?,
    private val onProgress: (Any?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    // As a launch block it runs execute() in the launching scope.
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        onStart()
        val result = withContext(Dispatchers.IO) {
            AsyncResultCoroutine(background, onProgress).execute()
        }
        onSuccess(result)
    }
}
