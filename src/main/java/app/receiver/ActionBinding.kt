/*
 * ReceiverBinding built from a bundle and a type, where an empty type raises
 * IllegalArgumentException.
 */
package app.receiver

import android.os.Bundle

abstract class ActionBinding constructor(data: Bundle, type: String) : ReceiverBinding(data, type) {
    init {
        require(type.length > 0) { "type should not be empty" }
    }
}
