/*
 * Keeps one mutable value whose type and use are fixed by the kind chosen in a constructor, and
 * implements many callbacks that each cast value to the type they expect. The kind-only
 * constructor makes a default value, such as a latch, keyed store, accumulator, handler,
 * access-ordered map, list or deque; the other constructors store an object supplied by the
 * caller. Some methods work together on the same value: put checks a header, removes earlier pairs
 * with that name and appends the new pair to a flat name/value list, while peekScope, expectScope
 * and checkComplete read one stack of scopes. A method called on a holder of the wrong kind fails
 * with ClassCastException.
 */
package app.state

import android.app.UiModeManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.multiprocess.RemoteListenableWorker

import app.async.PendingResult
import app.binder.BaseProxy
import app.binder.ProxyOptions
import app.bridge.BillingManager
import app.collect.ImmutableSeq
import app.compat.CompatDelegate
import app.compat.PanelState
import app.config.ConfigBundle
import app.credentials.CredentialCallback
import app.credentials.CredentialClient
import app.credentials.CredentialServiceProxy
import app.device.DeviceTypeHolder
import app.device.ParcelConverter
import app.device.UiModeHolder
import app.fragment.FragmentBuffer
import app.fragment.FragmentHost
import app.fragment.HostedFragment
import app.fragment.LaunchedRequest
import app.fragment.OrdinalHelper
import app.http.HeaderChecks
import app.identity.IdentityApi
import app.identity.IdentityCallback
import app.identity.IdentityClient
import app.identity.IdentityService
import app.identity.ParcelWriter
import app.identity.request.IdentityRequest
import app.inject.InstanceFactory
import app.inject.source.InstanceSource
import app.keyed.KeyedEntry
import app.keyed.KeyedSource
import app.keyed.KeyedSourceException
import app.keyed.store.KeyedStore
import app.loader.LoadTarget
import app.loader.LoadWorker
import app.media.util.Checks
import app.media.util.HandlerWrapper
import app.media.util.MessageHolder
import app.menu.MenuCallback
import app.menu.MenuModel
import app.omid.OmidJson
import app.omid.OmidSwitchMaps
import app.payload.IntAccumulator
import app.profile.DiagnosticsCallback
import app.remote.RemoteCall
import app.result.ActivityResult
import app.result.ActivityResultCallback
import app.sequence.SequenceSource
import app.tasks.TaskCompletion
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import app.text.TextViewHelper
import app.vision.ModelResources
import app.work.parcel.ParcelableParameters
import app.work.remote.RemoteDispatcher
import app.work.remote.ResultCallback
import app.work.remote.WorkerService
import app.eventstore.EventStoreOpenHelper
import app.wrap.TaggedHandle

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.mlkit_vision_face_bundled.w7
import com.google.android.gms.internal.mlkit_vision_face_bundled.x7
import com.google.android.gms.internal.mlkit_vision_face_bundled.z7

import java.io.IOException
import java.util.ArrayDeque
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

import org.json.JSONException
import org.json.JSONObject

/** Shared holder whose behaviour and [value] type are selected by [kind]. */
class MultiStateHolder :
    RemoteDispatcher,
    BillingClientStateListener,
    OnFailureListener,
    OnSuccessListener<Any?>,
    SequenceSource,
    ActivityResultCallback,
    KeyedSource,
    InstanceFactory,
    MenuCallback,
    DiagnosticsCallback,
    RemoteCall {
    /**
     * Fixed after construction; accept branches on it, and it sets which value type the other
     * methods may safely cast to.
     */
    @JvmField
    val kind: Int

    /**
     * Shared by every method, each of which casts it to its own expected type; it can be null for
     * the (kind, flag) constructor.
     */
    @JvmField
    var value: Any? = null

    /**
     * Leaves value null; the flag argument is not used.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Stores the request under kind 27, which accept handles in its identity branch; the api
     * argument is not kept.
     */
    constructor(api: IdentityApi, request: IdentityRequest) {
        kind = 27
        value = request
    }

    constructor(kind: Int) {
        this.kind = kind
        value =
            when (kind) {
                // A count of one means a single onSuccess or onFailure call releases anyone
                // waiting on the latch.
                8 -> CountDownLatch(1)
                13 -> KeyedStore(11)
                16 -> IntAccumulator(3)
                22 -> Any()
                // createAsync gives a main-looper Handler whose messages are not held back by
                // synchronization barriers.
                23 -> Handler.createAsync(Looper.getMainLooper())
                // The true third argument makes the map access-ordered, so iteration runs from the
                // least to the most recently accessed entry.
                24 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
                25 -> CopyOnWriteArrayList<Any?>()
                // Kind 28 gets the flat name/value list used by put, addPair and remove, with room
                // for 20 elements, which is 10 pairs.
                28 -> ArrayList<Any?>(20)
                else -> ArrayDeque<Any?>(16)
            }
    }

    /**
     * Sets kind 9 and wraps a handle built from the context with tag 9; the else branch builds an
     * error that names each required property whose bit is missing from flags.
     */
    constructor(context: Context) {
        kind = 9
        val flags: Byte = (1 or 2).toByte()
        if (flags.toInt() == 3) {
            val options = w7()
            value = TaggedHandle(z7(context, ModelResources(context), x7(context, options, 0)), 9)
        } else {
            val builder = StringBuilder()
            // Bit 1 stands for enableFirelog and bit 2 for firelogEventType; each clear bit adds
            // its name to the exception message.
            if (flags.toInt() and 1 == 0) {
                builder.append(" enableFirelog")
            }
            if (flags.toInt() and 2 == 0) {
                builder.append(" firelogEventType")
            }
            throw IllegalStateException("Missing required properties:" + builder.toString())
        }
    }

    constructor(view: TextView) {
        kind = 11
        value = TextViewHelper(view)
    }

    /**
     * Only the UUID is kept; version and data are not stored.
     */
    constructor(uuid: UUID, version: Int, data: ByteArray?) {
        kind = 7
        value = uuid
    }

    /**
     * Requires the KeyedStore that the kind 13 constructor creates.
     */
    override fun sequenceAt(index: Int): ImmutableSeq = (value as KeyedStore).sequenceAt(index)

    /**
     * Kind 26 sends the stored credential request as a raw Binder transaction with code 1. Every
     * other kind writes the stored IdentityRequest through the proxy's own helpers with
     * transaction code 3.
     */
    override fun accept(
        first: Any?,
        second: Any?,
    ) {
        when (kind) {
            26 -> {
                val request = value as GetCredentialRequest
                val client: com.google.android.gms.common.internal.a_2 = first as CredentialClient
                val completion = second as TaskCompletion
                val callback = CredentialCallback(completion)
                val service = client.getService() as CredentialServiceProxy
                val data = Parcel.obtain()
                // The interface token must match the descriptor the remote service checks, or the
                // call is rejected on the service side.
                data.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                data.writeStrongBinder(callback)
                // The leading 1 marks a non-null parcelable ahead of the request's fields.
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(1, data, reply, 0)
                    // readException rethrows, in this process, any exception the remote side wrote
                    // into the reply.
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }

            else -> {
                val client: com.google.android.gms.common.internal.a_2 = first as IdentityClient
                val completion = second as TaskCompletion
                val callback = IdentityCallback(completion, 2)
                val service: BaseProxy = client.getService() as IdentityService
                val request = value as IdentityRequest
                val data = service.obtainData()
                data.writeStrongBinder(callback)
                ParcelWriter.write(data, request)
                service.transact(data, 3)
            }
        }
    }

    /**
     * Finds the panel that owns the root menu. For a submenu, it reports that root panel closed
     * and closes it with true; otherwise it closes the panel, passing allMenusAreClosing through.
     */
    override fun onCloseMenu(
        menu: MenuModel,
        allMenusAreClosing: Boolean,
    ) {
        val delegate = value as CompatDelegate
        val rootMenu = menu.getRootMenu()
        // Linear scan over the delegate's panels. A null panel array gives a count of 0, so panel
        // stays null and nothing is closed.
        var index = 0
        val isSubMenu = rootMenu !== menu
        val target = if (isSubMenu) rootMenu else menu
        val panels = delegate.panels
        val count = panels?.size ?: 0
        var panel: PanelState?
        while (true) {
            if (index >= count) {
                panel = null
                break
            }
            panel = panels!![index]
            if (panel != null && panel.menu === target) {
                break
            }
            index++
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
                return
            }
            delegate.closePanel(panel, allMenusAreClosing)
        }
    }

    /**
     * Wraps the store's entry in a handle tagged 13, the same kind that creates the KeyedStore.
     */
    @Throws(KeyedSourceException::class)
    override fun lookup(key: String): KeyedEntry = TaggedHandle((value as KeyedStore).lookup(key), 13)

    /**
     * Returns a geometry JSON with all four values 0 plus a noOutputDevice flag. The flag is true
     * only when the switch-map entry for the device type's ordinal is 1.
     */
    fun buildOutputState(view: View): JSONObject {
        var noOutputDevice = false
        val state = OmidJson.createGeometry(0, 0, 0, 0)
        val uiModeManager: UiModeManager? = UiModeHolder.uiModeManager
        val deviceType =
            if (uiModeManager != null && uiModeManager.currentModeType.let { it != 1 && it == 4 }) {
                DeviceTypeHolder.televisionType
            } else {
                2
            }
        when (OmidSwitchMaps.DEVICE_TYPE[OrdinalHelper.ordinal(deviceType)]) {
            1 -> noOutputDevice = true
            else -> {}
        }
        return try {
            state.put("noOutputDevice", noOutputDevice)
            state
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
            state
        }
    }

    fun markFlag(
        flag: Int,
        enabled: Boolean,
    ) {
        // Disabled flags leave the accumulator unchanged; only enabled ones are added.
        val accumulator = value as IntAccumulator
        if (enabled) {
            accumulator.add(flag)
        }
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * For the root menu with an action bar, tells the window callback that feature 108 opened,
     * unless the delegate is destroyed. It returns true in every case.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val delegate = value as CompatDelegate
        if (menu === menu.getRootMenu() && delegate.hasActionBar) {
            val callback = delegate.window.callback
            if (callback != null && !delegate.destroyed) {
                callback.onMenuOpened(108, menu)
            }
        }
        return true
    }

    /**
     * Each call builds a new event-store open helper from the context of the wrapped source and
     * the current schema version constant.
     */
    override fun get(): Any? {
        val context = (value as InstanceSource).get() as Context
        val version: Int = EventStoreOpenHelper.SCHEMA_VERSION
        return EventStoreOpenHelper(version, context, "com.google.android.datatransport.events")
    }

    /**
     * Wraps the stored worker's parameters in ParcelableParameters, marshals them, and passes them
     * with the callback to startWork on the remote worker service.
     */
    @Throws(RemoteException::class)
    override fun dispatch(
        target: Any?,
        callback: ResultCallback,
    ) {
        (target as WorkerService).startWork(
            callback,
            ParcelConverter.marshall(ParcelableParameters((value as RemoteListenableWorker).workerParameters)),
        )
    }

    /**
     * Maps the result code to a log message and then stores the code on the receiver. Codes 6, 7
     * and 8 are logged as errors with data as the throwable, for example 7 logs
     * RESULT_IO_EXCEPTION; other known codes are debug logs, and unknown codes such as 9 log an
     * empty message.
     */
    override fun onResultReceived(
        code: Int,
        data: Any?,
    ) {
        val message =
            when (code) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Name and value are appended together, so names sit at even indexes and values at odd ones; a
     * value of " gzip " is stored as "gzip".
     */
    @Suppress("UNCHECKED_CAST")
    fun addPair(
        name: String,
        headerValue: String,
    ) {
        val list = value as ArrayList<Any?>
        list.add(name)
        list.add(headerValue.trim())
    }

    /**
     * Does nothing when no view is held; otherwise it hides the soft keyboard from that view's
     * window.
     */
    fun hideKeyboard() {
        val view = value as View?
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Checks position and size, then prepares the target's worker and sends message 4 through its
     * handler wrapper.
     */
    fun scheduleWrite(
        position: Long,
        size: Long,
    ) {
        val target = value as LoadTarget
        // Throws NullPointerException when the target has no source.
        Objects.requireNonNull(target.source)
        Checks.checkArgument(position >= 0L || position == -9223372036854775807L)
        // Size must be positive or -1; for example, size 0 fails with "Invalid file size = 0".
        val validSize = size > 0L || size == -1L
        Checks.validate("Invalid file size = $size", validSize)
        val worker: LoadWorker = target.worker
        worker.prepare()
        val wrapper: HandlerWrapper = worker.handler
        val holder: MessageHolder = HandlerWrapper.obtainHolder()
        holder.message = wrapper.handler.obtainMessage(4, 0, 0, null)
        holder.send()
    }

    /** Removes every name/value pair whose name matches [name], ignoring case. */
    @Suppress("UNCHECKED_CAST")
    fun remove(name: String) {
        val list = value as ArrayList<Any?>
        var index = 0
        while (index < list.size) {
            if (name.equals(list[index] as String?, ignoreCase = true)) {
                list.removeAt(index)
                // The second removeAt at the same index drops the value, which has moved into the
                // slot the name left.
                list.removeAt(index)
                // Going back 2 cancels the step below, so the next pair, now at the same index, is
                // also checked. Example: [A,1,a,2,B,3] with name "a" becomes [a,2,B,3], then
                // [B,3].
                index -= 2
            }
            index += 2
        }
    }

    /**
     * Replaces every pair with the same name, ignoring case, by one new pair at the end of the
     * list. For example, put("Accept","x") on [accept,y,Host,h] gives [Host,h,Accept,x].
     */
    fun put(
        name: String,
        headerValue: String,
    ) {
        HeaderChecks.checkName(name)
        HeaderChecks.checkValue(headerValue, name)
        remove(name)
        addPair(name, headerValue)
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val host = value as FragmentHost
        // Results are matched to launches first in, first out: the oldest launched request is
        // taken off the front of the queue.
        val request = host.launchedRequests.pollFirst() as LaunchedRequest?
        if (request == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = request.who
        val requestCode = request.requestCode
        val fragment: HostedFragment? = host.store.findActiveFragment(who)
        // A fragment that is no longer active gets nothing; the result is logged and dropped.
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    /**
     * Completes the pending result with false and clears the shared
     * BillingManager.connectDeferred.
     */
    override fun onBillingServiceDisconnected() {
        (value as PendingResult).complete(false)
        BillingManager.connectDeferred = null
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        (value as PendingResult).complete(result.responseCode == 0)
        BillingManager.connectDeferred = null
    }

    /**
     * Failure counts the latch down just as success does, so a waiter is released by either
     * outcome.
     */
    override fun onFailure(e: Exception) {
        (value as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (value as CountDownLatch).countDown()
    }

    @Throws(IOException::class)
    fun checkComplete() {
        // Throws when any scope is still open, giving the stack depth and the top scope in the
        // message.
        val stack = value as ArrayDeque<*>
        if (!stack.isEmpty()) {
            val message = "data item not completed, stackSize: " + stack.size + " scope: " + peekScope()
            throw IOException(message)
        }
    }

    /** Only a mismatch against the scopes -1 and -2 is reported. */
    @Throws(IOException::class)
    fun expectScope(expected: Long) {
        // A matching top scope returns at once. Example: a top of -1 with expected 5 throws
        // "expected non-string scope or scope 5 but found -1", while a top of 7 returns quietly.
        var current = peekScope()
        if (current != expected) {
            if (current != -1L) {
                if (current != -2L) {
                    return
                }
                current = -2L
            }
            val message = "expected non-string scope or scope $expected but found $current"
            throw IOException(message)
        }
    }

    /**
     * Returns 0 for an empty stack, otherwise the top scope without removing it; stack elements
     * must be Long.
     */
    fun peekScope(): Long {
        val stack = value as ArrayDeque<*>
        if (stack.isEmpty()) {
            return 0L
        }
        return stack.peek() as Long
    }

    companion object {
        @JvmStatic
        fun createConfig(options: ProxyOptions): ConfigBundle {
            FragmentBuffer(16)
            HashMap<Any?, Any?>()
            throw NullPointerException()
        }
    }
}
