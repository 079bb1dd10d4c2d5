/*
 * Base exception that converts its nullable message to a String; CODE_NONE is exposed to Java as a
 * static field.
 */
package app.error

public abstract class ProviderFailure(
    errorMessage: CharSequence?,
    type: String,
) : Exception(errorMessage?.toString()) {
    public companion object {
        @JvmField
        public val CODE_NONE: Int = 0
    }
}
