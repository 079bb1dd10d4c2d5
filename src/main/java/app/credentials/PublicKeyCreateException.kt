package app.credentials

import app.error.ProviderException
import androidx.credentials.exceptions.domerrors.DomError

/**
 * Exception thrown when creating a public key credential fails with a DOM error.
 */
public class PublicKeyCreateException private constructor(
    errorMessage: String?,
    type: String,
) : ProviderException(errorMessage, type) {

    /**
     * The public constructor always builds the type as the fixed prefix, then "/", then
     * domError.type. That type is never empty.
     */
    init {
        require(type.length > 0) { "type must not be empty" }
    }

    /**
     * Constructor for [PublicKeyCreateException].
     *
     * @param domError the DOM error whose name completes the exception type
     * @param errorMessage the message of the exception, or null
     *
     * @throws IllegalArgumentException If the resulting type is empty
     */
    public constructor(domError: DomError, errorMessage: String?)
        : this(errorMessage, "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/" +
        domError.type)
}
