package app.async

import kotlinx.coroutines.CancellableContinuation

typealias Completion = CancellableContinuation<Any?>
