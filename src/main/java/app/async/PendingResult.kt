package app.async

typealias PendingResult = kotlinx.coroutines.CompletableDeferred<Boolean>
