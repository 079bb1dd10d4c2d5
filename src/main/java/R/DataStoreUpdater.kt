/*
 * Under the mutex, updateData applies the transform to current.element, passes a changed result to
 * updater.updateState before storing it, and returns the stored value.
 */
package R

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataStoreUpdater<T : Any>(
    val mutex: Mutex,
    val initState: Ref.BooleanRef,
    val current: Ref.ObjectRef<T>,
    val updater: DataStoreCore<T>,
) {
    suspend fun updateData(transform: suspend T.() -> T): T {
        return mutex.withLock {
            check(!initState.element) {
                "InitializerApi.updateData should not be called after initialization is " +
                    "complete."
            }

            val transformed = current.element.transform()

            // Uses equals, so a transform that returns an equal value skips updateState and leaves
            // current.element as it was.
            if (transformed != current.element) {
                // If updateState throws, the assignment below never runs and current.element keeps
                // its old value.
                updater.updateState(transformed)
                current.element = transformed
            }

            current.element
        }
    }
}
