package app.webview

import app.async.Completion
import app.bridge.AdShowListener
import com.floutix.app.MainActivity
import com.unity3d.ads.UnityAds
import kotlin.jvm.internal.Ref

// Shows the rewarded ad on the main thread (kind 0); kind 8, the face-detection usage log
// that ML Kit's glue queues, does nothing here.
class EvaluateRunnable private constructor(
    private val kind: Int,
    private val activity: MainActivity?,
    private val started: Ref.BooleanRef?,
    private val completion: Completion?,
    private val resumed: Ref.BooleanRef?,
) : Runnable {
    constructor(activity: MainActivity, started: Ref.BooleanRef, completion: Completion, resumed: Ref.BooleanRef) :
        this(0, activity, started, completion, resumed)

    constructor(logger: Any?, envelope: Any?, event: Any?, version: String?, kind: Int) : this(kind, null, null, null, null)

    override fun run() {
        if (kind == 0) UnityAds.show(activity, "BP_Rewarded_Android", AdShowListener(resumed!!, completion!!, started!!))
    }
}
