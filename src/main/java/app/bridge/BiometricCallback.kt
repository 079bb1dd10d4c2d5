package app.bridge

import androidx.biometric.BiometricPrompt
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class BiometricCallback(
    val callback: CancellableContinuation<Boolean>
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        callback.resume(true)
    }

    /**
     * onAuthenticationSucceeded answers the callback with true; onAuthenticationError, whatever the message, answers false.
     */
    override fun onAuthenticationError(errorCode: Int, msg: CharSequence) {
        callback.resume(false)
    }
}
