/*
 * Invoking runs block with the stored value as receiver; the coroutine scope argument is ignored.
 */
package R

import kotlinx.coroutines.CoroutineScope

class UpdateDataLambda<T>(
    val block: suspend T.() -> T,
    val value: T,
) {
    suspend operator fun invoke(_coroutineScope: CoroutineScope): T = block(value)
}
