package app.bridge

import E2.V3_2
import n4.r_2
import p.o_2

class BiometricCallback(
    val callback: r_2<Boolean>
) : V3_2() {
    override fun b(result: o_2) {
        callback.L(true)
    }

    /**
     * b answers the callback with true; a, whatever the message, answers false.
     */
    override fun a(msg: CharSequence) {
        callback.L(false)
    }
}
