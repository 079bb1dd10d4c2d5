/*
 * Runs each native action requested by the web layer: handleAction maps an action name and its
 * JSON parameters to a result, forwarding most work to FileStore, ImageProcessor, KeyValueStore,
 * AdManager, BillingManager, VoiceRecorder, VideoBlur and ScreenGuard. Interactive flows such as
 * biometric auth, media picking and sharing suspend on a CompletableDeferred until a platform
 * callback completes it. Sharing works with ShareChosenReceiver through the shared volatile
 * chosenApp field, which is cleared before the chooser opens and read after it closes. Failures
 * reach the caller as ImageException with a user-facing message.
 */
package app.bridge

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.SystemClock
import android.provider.Settings
import android.util.Base64
import android.view.HapticFeedbackConstants
import androidx.activity.result.ActivityResult
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.floutix.app.MainActivity
import com.floutix.app.NotifyReceiver
import com.floutix.app.R
import com.floutix.app.ShareChosenReceiver
import core.PushState
import core.ScreenGuard
import core.getDouble
import core.getList
import core.getString
import core.optionalBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Registre des actions natives appelées depuis le JS de Floutix.
 */
object NativeBridge {

    // Application choisie dans la feuille de partage (renseignée par ShareChosenReceiver).
    @JvmField
    @Volatile
    var chosenApp: String? = null

    /**
     * Resolves true only when the system prompt reports success. Returns false when no allowed
     * authenticator is available or when the prompt ends in error, including user cancellation.
     */
    suspend fun authenticateBiometric(activity: MainActivity, reason: String): Boolean {
        // From Android 11 (API 30), the device PIN, pattern or password is accepted alongside weak
        // biometrics. On older versions only biometrics are accepted, because combining them with
        // a device credential is not supported there.
        val authenticators = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Authenticators.BIOMETRIC_WEAK or Authenticators.DEVICE_CREDENTIAL
        } else {
            Authenticators.BIOMETRIC_WEAK
        }
        // Sans biométrie utilisable, l'accès est refusé.
        if (BiometricManager.from(activity.applicationContext).canAuthenticate(authenticators) !=
            BiometricManager.BIOMETRIC_SUCCESS
        ) {
            return false
        }
        val result = CompletableDeferred<Boolean>()
        // Callbacks run on the main executor. onAuthenticationFailed is not overridden, so a
        // rejected fingerprint leaves the prompt open for another try rather than resolving the
        // deferred.
        val prompt = BiometricPrompt(activity, activity.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(authResult: BiometricPrompt.AuthenticationResult) {
                result.complete(true)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                result.complete(false)
            }
        })
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_title))
            .setSubtitle(reason)
            .setAllowedAuthenticators(authenticators)
        // A negative button is required when device credential is not allowed, and it must not be
        // set when device credential is allowed. That is why it is added only below R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) builder.setNegativeButtonText("Annuler")
        prompt.authenticate(builder.build())
        // Suspends until one of the callbacks completes the deferred. Any later complete calls are
        // ignored, so only the first outcome counts.
        return result.await()
    }

    /**
     * Dispatches on the action string and returns whatever the branch produces: a Boolean, a map,
     * a list or null. Unknown actions throw, so the caller can tell them apart from actions that
     * are accepted but do nothing.
     */
    suspend fun handleAction(activity: MainActivity, action: String, p: JSONObject): Any? =
        when (action) {
            "auth.biometric" -> authenticateBiometric(activity, p.getString("reason", "Ouvrir ton coffre Floutix"))

            "share" -> shareFiles(
                activity,
                p.getList("urls"),
                p.optString("text").takeIf { p.has("text") && !p.isNull("text") },
            )

            "photos.pick" -> pickPhotos(activity, (p.opt("max") as? Number)?.toInt()
                ?: (p.opt("max") as? String)?.toIntOrNull()
                ?: 20)

            "photos.pickOne" -> pickPhotos(activity, 1)

            "video.pick" -> pickVideo(activity)

            "media.save" -> {
                // An empty string and invalid Base64 both end as null. That null then becomes the
                // ImageException, so no empty or partial file is written.
                val data = p.getString("data", "")
                val bytes = try {
                    if (data.isNotEmpty()) Base64.decode(data, Base64.DEFAULT) else null
                } catch (_: Exception) {
                    null
                } ?: throw ImageException("Image invalide", 0)
                FileStore.saveBytes(bytes, FileStore.requireFolder(p.opt("folder")), "jpg")
            }

            "media.saveFile" -> {
                // Decoding follows the same rules as media.save. Only the error message differs,
                // and the extension comes from the caller.
                val data = p.getString("data", "")
                val bytes = try {
                    if (data.isNotEmpty()) Base64.decode(data, Base64.DEFAULT) else null
                } catch (_: Exception) {
                    null
                } ?: throw ImageException("Fichier invalide", 0)
                val folder = FileStore.requireFolder(p.opt("folder"))
                // The extension is lowercased and stripped to letters and digits, and 1 to 5
                // characters are accepted. For example ".PNG" becomes "png", "tar.gz" becomes
                // "targz", and "" or "abcdefg" falls back to "bin".
                val ext = p.getString("ext", "").lowercase(Locale.ROOT).filter { it.isLetterOrDigit() }
                FileStore.saveBytes(bytes, folder, if (ext.length in 1..5) ext else "bin")
            }

            "media.delete" -> {
                val url = p.getString("path", "")
                // Returns true whether or not the URL resolved to a file or the delete succeeded.
                FileStore.resolveFile(url)?.delete()
                true
            }

            "media.copy" -> {
                val url = p.getString("url", "")
                val folder = FileStore.requireFolder(p.opt("folder"))
                // The source must exist. The copy keeps the source extension, lowercased, and uses
                // "jpg" when the source has none.
                val src = FileStore.fileFromUrl(url)?.takeIf { it.exists() }
                    ?: throw ImageException("Fichier introuvable", 0)
                val ext = src.extension.ifEmpty { "jpg" }.lowercase(Locale.ROOT)
                val (target, fileUrl) = FileStore.newTargetFile(folder, ext)
                src.copyTo(target)
                FileStore.mediaInfo(fileUrl)
            }

            "vision.detect" -> ImageProcessor.detectFacesAndText(
                p.getString("url", ""),
                p.optionalBoolean("texts") ?: true,
            )

            "vision.body" -> ImageProcessor.detectPose(p.getString("url", ""))

            "vision.person" -> ImageProcessor.cutout(p.getString("url", ""))

            "screen.capture" -> {
                // Draws the WebView's current content into a full-size ARGB bitmap. A view that
                // has not been laid out (width or height 0) cannot be captured, so it fails early.
                val view = activity.web.webView
                if (view.width <= 0 || view.height <= 0) throw ImageException("Capture impossible", 0)
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The bitmap is handed to BitmapToBase64Lambda on the Default dispatcher, keeping
                // the conversion off the calling thread.
                withContext(Dispatchers.Default) { BitmapToBase64Lambda(bitmap, null).invokeSuspend(Unit) }
            }

            "file.open" -> {
                // The display name is sanitised before it is used as a file name: "/" and ":"
                // become "-", and an empty name or one starting with "." becomes "Document". The
                // source extension is then appended unless the name already ends with it, ignoring
                // case. For example "a/b" with a pdf source gives "a-b.pdf", while "Report.PDF" is
                // left as is.
                val url = p.getString("url", "")
                val name = p.getString("name", "")
                val src = FileStore.fileFromUrl(url)?.takeIf { it.exists() }
                    ?: throw ImageException("Fichier introuvable", 0)
                val ext = src.extension
                var safe = name.replace("/", "-").replace(":", "-").trim()
                if (safe.isEmpty() || safe.startsWith(".")) safe = "Document"
                if (ext.isNotEmpty() && !safe.lowercase(Locale.ROOT).endsWith("." + ext.lowercase(Locale.ROOT))) {
                    safe = "$safe.$ext"
                }
                // Le dossier de partage temporaire est vidé à chaque ouverture.
                val dir = File(activity.cacheDir, "floutix-open")
                // Clearing the folder first also matters for copyTo. copyTo does not overwrite by
                // default, so opening the same name twice would otherwise throw.
                dir.deleteRecursively()
                dir.mkdirs()
                val target = File(dir, safe)
                src.copyTo(target)
                // The copy is exposed through the FileProvider authority with a read grant. The
                // viewer app then reads the cached copy, never the stored original.
                val uri = FileProvider.getUriForFile(activity, "com.floutix.app.fileprovider", target)
                val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, FileStore.mimeTypeOf(src))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    activity.startActivity(Intent.createChooser(intent, safe))
                } catch (_: Exception) {
                    throw ImageException("Aucune app pour ouvrir ce fichier", 0)
                }
                true
            }

            "photos.save" -> {
                // MediaSaver runs on the IO dispatcher. Any exception it throws propagates, so
                // true is returned only after save finishes.
                val urls = p.getList("urls")
                withContext(Dispatchers.IO) { MediaSaver(urls, activity).save() }
                true
            }

            "lib.request", "lib.status" -> mapOf("status" to "denied")

            "lib.take" -> throw ImageException("Choisis la photo avec le bouton Galerie", 0)

            "lib.list" -> mapOf("total" to 0, "items" to emptyList<Any>())

            "lib.more" -> false

            "app.info" -> {
                // Builds the device and app description. caps lists the feature names the web
                // layer may rely on.
                val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
                val build = info.longVersionCode.toString()
                val locales = LocaleList.getDefault()
                val langs = (0 until locales.size()).map { locales.get(it).toLanguageTag() }
                val locale = locales.get(0)
                val jsCaps = arrayListOf(
                    "photo.meta",
                    "share.text",
                    "i18n",
                    "photo.aimeta",
                    "vision.body",
                    "screen.capture",
                    "vision.person",
                    "file.save",
                    "file.open",
                    "device.model",
                    "screen.guard",
                    "audio",
                    "play.billing",
                    "video.process",
                    "video.styles2",
                    "video.zones",
                    "video.watermark",
                    "video.brand",
                    "video.faceScale",
                )
                if ("YOUR_AD_APP_ID".isNotBlank()) jsCaps.add("ads.rewarded")
                if (!"".isBlank()) jsCaps.addAll(listOf("apple.signin", "google.signin"))

                // Identifiant stable : ANDROID_ID si exploitable, sinon un UUID mémorisé.
                val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
                // ANDROID_ID is used when it is present, not blank and not equal to one specific
                // rejected value. Otherwise a random id is generated once and stored under
                // "__device_id", so later calls return the same value.
                val deviceId = if (androidId != null && !androidId.isBlank() && androidId != "9774d56d682e549c") {
                    "and-$androidId"
                } else {
                    KeyValueStore.getValue("__device_id")?.toString()
                        ?: ("and-" + UUID.randomUUID()).also { KeyValueStore.putValue(it, "__device_id") }
                }

                // The manufacturer is prefixed unless the model already starts with it, ignoring
                // case. For example maker "acme" with model "X1" gives "Acme X1", while model
                // "ACME X1" stays "ACME X1".
                val manufacturer = Build.MANUFACTURER
                val maker = manufacturer.replaceFirstChar { it.uppercase() }
                val model = Build.MODEL
                val fullModel = listOf(maker, model).filterNotNull().joinToString(" ")
                val deviceModel =
                    if (!model.lowercase(Locale.ROOT).startsWith(manufacturer.lowercase(Locale.ROOT))) fullModel else model

                var installer: String? = null
                // Any failure leaves installer null, which is reported as "sideload". Only the
                // Play Store installer package yields "playstore".
                try {
                    installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.packageManager.getInstallSourceInfo(activity.packageName).installingPackageName
                    } else {
                        @Suppress("DEPRECATION")
                        activity.packageManager.getInstallerPackageName(activity.packageName)
                    }
                } catch (_: Exception) {
                }

                mapOf(
                    "platform" to "android",
                    "version" to (info.versionName ?: "1.0"),
                    "build" to build,
                    "testflight" to false,
                    "device_id" to deviceId,
                    "lang" to locale.language.ifEmpty { "fr" },
                    "langs" to langs,
                    "region" to locale.country.ifEmpty { "FR" },
                    "native" to true,
                    "model" to deviceModel,
                    "os" to "Android " + Build.VERSION.RELEASE,
                    "install" to if (installer == "com.android.vending") "playstore" else "sideload",
                    "caps" to jsCaps,
                )
            }

            "haptic" -> {
                val style = p.getString("style", "light")
                // Each style maps to a haptic constant. REJECT and CONFIRM exist only from API 30,
                // so older devices get LONG_PRESS and VIRTUAL_KEY instead, and any unknown style
                // gets KEYBOARD_TAP.
                val feedback = when (style) {
                    "error" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.LONG_PRESS
                    "medium" -> HapticFeedbackConstants.CONTEXT_CLICK
                    "success" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY
                    else -> HapticFeedbackConstants.KEYBOARD_TAP
                }
                activity.web.webView.performHapticFeedback(feedback)
                true
            }

            "kv.get" -> KeyValueStore.getValue(p.getString("key", ""))

            "kv.set" -> {
                val key = p.getString("key", "")
                // The value is stored as it came from JSON, possibly null, under the given key. An
                // empty key is not rejected.
                KeyValueStore.putValue(p.opt("value"), key)
                // L'enregistrement du profil peut débloquer l'initialisation du SDK publicitaire.
                if (key == "profile" && "YOUR_AD_APP_ID".isNotBlank()) {
                    // Initialization is posted to AdManager's main handler and happens only after
                    // both onboarding and consent are recorded.
                    val config = AdManager.readConfig()
                    if (config.onboardingDone && config.consentGiven) {
                        AdManager.mainHandler.post { AdManager.initialize(config) }
                    }
                }
                true
            }

            "icon.get", "icon.set" -> mapOf("supported" to false, "current" to "default")

            "notify.schedule" -> {
                val id = p.getString("id", "")
                val at = p.getDouble("at", 0.0)
                val title = p.getString("title", "")
                val body = p.getString("body", "")
                val am = activity.getSystemService(AlarmManager::class.java)
                // at is an epoch time in seconds. It is turned into a delay of at least one
                // second, then anchored to elapsedRealtime, so later wall-clock changes do not
                // move the alarm. For example, at equal to now + 60 s gives a 60000 ms delay, and
                // a past time gives 1000 ms.
                val delay = maxOf(1000L, (at * 1000).toLong() - System.currentTimeMillis())
                val triggerAt = SystemClock.elapsedRealtime() + delay
                // The request code comes from the hash of "video-" plus the id. Scheduling the
                // same id again replaces the earlier alarm through FLAG_UPDATE_CURRENT.
                val pi = PendingIntent.getBroadcast(
                    activity,
                    "video-$id".hashCode(),
                    Intent(activity, NotifyReceiver::class.java)
                        .putExtra("id", id).putExtra("title", title).putExtra("body", body),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi)
                true
            }

            "notify.cancel" -> {
                val id = p.getString("id", "")
                val am = activity.getSystemService(AlarmManager::class.java)
                // This rebuilds a PendingIntent equal to the scheduled one: same request code,
                // same component and same action. Intent extras are ignored when matching, so the
                // empty title and body still let am.cancel find it.
                val pi = PendingIntent.getBroadcast(
                    activity,
                    "video-$id".hashCode(),
                    Intent(activity, NotifyReceiver::class.java)
                        .putExtra("id", id).putExtra("title", "").putExtra("body", ""),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                am.cancel(pi)
                // Also removes any displayed notification that has a null tag and the same hash
                // used as the id.
                NotificationManagerCompat.from(activity).cancel(null, "video-$id".hashCode())
                true
            }

            "push.pending" -> {
                // The pending link is read and then cleared, so a given link is returned by one
                // call only.
                val link = PushState.link
                PushState.link = null
                if (link != null) mapOf("link" to link) else null
            }

            "push.register" -> {
                // Pas de SDK push sur ce build : seul le statut des notifications est retourné.
                val enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                // Only the notification permission is reported. The env and error values are
                // fixed.
                val status = if (enabled) "authorized" else "notDetermined"
                mapOf("status" to status, "env" to "production", "error" to "push indisponible sur ce build")
            }

            "open" -> {
                val url = p.getString("url", "")
                // Empty URLs are skipped and launch failures are swallowed, so this always returns
                // true.
                if (url.isNotEmpty()) try { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (_: Exception) {}
                true
            }

            "perm.tracking" -> false

            "perm.notifications" -> requestNotificationPermission(activity)

            "device.token" -> null

            "live.start", "live.end" -> true

            "screen.state" -> ScreenGuard.stateMap()
            "screen.protect" -> {
                // on defaults to false. cover changes only when it is given. ScreenGuard.apply
                // touches the window, so it runs on the UI thread.
                val on = p.optionalBoolean("on") ?: false
                val cover = p.optionalBoolean("cover")
                ScreenGuard.enabled = on
                if (cover != null) ScreenGuard.cover = cover
                activity.runOnUiThread { ScreenGuard.apply(activity, on) }
                // The settings are persisted to preferences only when remember is true.
                // guard_cover is written only when cover was provided.
                if (p.optionalBoolean("remember") == true) {
                    val editor = activity.getSharedPreferences("floutix", Context.MODE_PRIVATE)
                        .edit().putBoolean("guard_on", on)
                    if (cover != null) editor.putBoolean("guard_cover", cover)
                    editor.apply()
                }
                ScreenGuard.stateMap()
            }

            "mail.compose" -> mapOf("available" to false)

            "audio.record.start" -> VoiceRecorder.startRecording(activity, p.getDouble("max", 120.0))
            "audio.record.stop" -> {
                // The duration is fixed before stopping. cappedDuration is preferred; otherwise
                // elapsed seconds since startTime are used, capped at maxDurationSeconds. For
                // example, 7500 ms elapsed with a cap of 120 gives 7.5.
                val recorder = VoiceRecorder.recorder ?: throw ImageException("Aucun enregistrement en cours", 0)
                val duration = VoiceRecorder.cappedDuration
                    ?: minOf((SystemClock.elapsedRealtime() - VoiceRecorder.startTime) / 1000.0, VoiceRecorder.maxDurationSeconds)
                // Errors from stop and release are ignored so the recorder is always cleared and
                // the file is still read.
                try {
                    recorder.stop()
                } catch (_: Exception) {
                }
                VoiceRecorder.handler.removeCallbacks(VoiceRecorder.levelTask)
                val current = VoiceRecorder.recorder
                if (current != null) {
                    try {
                        current.release()
                    } catch (_: Exception) {
                    }
                }
                VoiceRecorder.recorder = null
                // The recording file is deleted in finally, whether or not reading it succeeded.
                // An empty read is reported as too short.
                val file = VoiceRecorder.recordingFile ?: throw ImageException("Enregistrement vide", 0)
                val bytes = try {
                    file.readBytes()
                } catch (_: Exception) {
                    throw ImageException("Enregistrement vide", 0)
                } finally {
                    file.delete()
                }
                if (bytes.isEmpty()) throw ImageException("Enregistrement trop court", 0)
                mapOf(
                    "data" to Base64.encodeToString(bytes, Base64.NO_WRAP),
                    "dur" to duration,
                    "mime" to "audio/mp4",
                )
            }
            "audio.record.cancel" -> { VoiceRecorder.stopRecording(); true }

            "video.process" -> suspendCoroutineUninterceptedOrReturn { VideoBlur.blurVideo(activity, p, it) }
            "video.cancel" -> {
                // Posts StartupTask(3) to VideoBlur's main handler and reports true without
                // waiting for it to run.
                VideoBlur.mainHandler.post(StartupTask(3))
                true
            }

            "iap.products" -> BillingManager.queryProductDetails(p.getList("ids"))
            "iap.buy" -> BillingManager.purchase(activity, p.getString("id", ""), p.getString("token", ""))
            "iap.restore" -> BillingManager.queryOwnedPurchases().map { it["transactionId"] }
            "iap.restoreFull" -> BillingManager.queryOwnedPurchases()
            "iap.finish" -> true

            "ads.state" -> mapOf(
                "sdk" to "YOUR_AD_APP_ID".isNotBlank(),
                "placement" to "BP_Rewarded_Android",
                "test" to (AdManager.testOverride ?: AdManager.readConfig().test),
                "init" to AdManager.state.name.lowercase(Locale.ROOT),
                "loading" to AdManager.isLoading,
                "loaded" to AdManager.isLoaded,
                "error" to AdManager.lastFailure,
            )
            "ads.rewarded" -> AdManager.showRewarded(activity, p)

            "auth.google", "auth.apple" -> signInWithGoogle()

            else -> throw ImageException("Action inconnue : $action")
        }

    /**
     * The permission is requested only on Android 13+, where POST_NOTIFICATIONS exists. The result
     * comes from areNotificationsEnabled after the request, not from the request's own outcome.
     */
    suspend fun requestNotificationPermission(activity: MainActivity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.requestPermission(Manifest.permission.POST_NOTIFICATIONS)
        }
        return NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }

    /**
     * The count is clamped to 1..20; for example 0 becomes 1 and 50 becomes 20. No selection
     * returns an empty list. Importing runs on IO, and it throws only when URIs were chosen but
     * none could be imported.
     */
    suspend fun pickPhotos(activity: MainActivity, max: Int): Any {
        val uris = activity.pickMediaUpTo(max.coerceIn(1, 20))
        if (uris.isEmpty()) return emptyList<Any>()
        val photos = withContext(Dispatchers.IO) { FileStore.importPhotos(uris, activity) }
        if (photos.isEmpty()) throw ImageException("Impossible d’ouvrir ces photos", 0)
        return photos
    }

    /**
     * Returns null when the picker yields no URI. Otherwise the video is imported on the IO
     * dispatcher.
     */
    suspend fun pickVideo(activity: MainActivity): Any? {
        val uri = activity.pickVideo() ?: return null
        return withContext(Dispatchers.IO) { FileStore.importVideo(activity, uri) }
    }

    suspend fun shareFiles(activity: MainActivity, urls: List<String>, text: String?): Serializable {
        // URLs that do not resolve to an existing file are dropped silently. Text alone is enough
        // to share; nothing at all throws.
        val files = urls.mapNotNull { url -> FileStore.fileFromUrl(url)?.takeIf { it.exists() } }
        val uris = files.map { FileProvider.getUriForFile(activity, "com.floutix.app.fileprovider", it) }
        if (uris.isEmpty() && text.isNullOrEmpty()) throw ImageException("Rien à partager", 0)

        val intent = Intent()
        if (uris.size > 1) {
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        } else {
            intent.action = Intent.ACTION_SEND
            if (uris.isNotEmpty()) intent.putExtra(Intent.EXTRA_STREAM, uris[0])
        }
        if (!text.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)

        intent.type = when {
            uris.isEmpty() -> "text/plain"
            urls.all { url -> FileStore.fileFromUrl(url)?.let { FileStore.mimeTypeOf(it).startsWith("image/") } == true } -> "image/*"
            urls.all { url -> FileStore.fileFromUrl(url)?.let { FileStore.mimeTypeOf(it).startsWith("video/") } == true } -> "video/*"
            else -> "*/*"
        }

        if (uris.isNotEmpty()) {
            // The URIs are also put into ClipData so the read grant flag covers every shared URI,
            // not just EXTRA_STREAM.
            val clip = ClipData.newRawUri("", uris[0])
            for (uri in uris.drop(1)) {
                clip.addItem(ClipData.Item(uri))
            }
            intent.clipData = clip
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // Cleared before launch, so a non-null value afterwards can only come from this chooser's
        // callback. That value sets completed.
        chosenApp = null
        // The callback must be mutable so the system can add the chosen component to it before it
        // is sent to ShareChosenReceiver.
        val callback = PendingIntent.getBroadcast(
            activity,
            7,
            Intent(activity, ShareChosenReceiver::class.java),
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val chooser = Intent.createChooser(intent, activity.getString(R.string.share_title), callback.intentSender)

        // Une attente précédente encore ouverte est close comme annulée.
        activity.pendingResult?.complete(ActivityResult(Activity.RESULT_CANCELED, null))
        val result = CompletableDeferred<ActivityResult>()
        activity.pendingResult = result
        activity.resultLauncher.launch(chooser)
        // Suspends until the deferred stored in activity.pendingResult is completed. Its
        // ActivityResult is not inspected; only chosenApp decides the outcome.
        result.await()

        val chosen = chosenApp
        return mapOf("completed" to (chosen != null), "app" to (chosen ?: "")) as Serializable
    }

    suspend fun signInWithGoogle(): Any {
        // Aucun identifiant client serveur n'est configuré : la connexion Google reste indisponible.
        if (!"".isBlank()) throw IllegalArgumentException("serverClientId should not be empty")
        // Both auth.google and auth.apple end here, so these actions always fail with this
        // message.
        throw ImageException("La connexion Google arrive bientôt", 0)
    }
}
