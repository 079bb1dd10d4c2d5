/*
 * Base exception whose CharSequence message becomes a String; a null message stays null.
 */
package app.error

public abstract class ProviderException(
    errorMessage: CharSequence?,
    type: String,
) : Exception(errorMessage?.toString())
