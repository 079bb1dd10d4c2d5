package com.floutix.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.bridge.AdManager
import app.bridge.BillingManager
import app.bridge.FileStore
import app.bridge.KeyValueStore
import app.bridge.StartupTask
import app.core.AppContextHolder
import com.android.billingclient.api.BillingClient
import core.ScreenGuard
import org.json.JSONObject
import java.io.File

/** Sets up the stores, services and preferences every action relies on, before any screen. */
class FloutixApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        FileStore.root = filesDir
        KeyValueStore.file = File(filesDir, "kv.json")
        KeyValueStore.cache = try { JSONObject(KeyValueStore.file.readText()) } catch (e: Exception) { JSONObject() }
        AdManager.appContext = this
        BillingManager.client = BillingClient.newBuilder(this).setListener(BillingManager).build()
        val prefs = getSharedPreferences("floutix", Context.MODE_PRIVATE)
        ScreenGuard.enabled = prefs.getBoolean("guard_on", false)
        ScreenGuard.cover = prefs.getBoolean("guard_cover", false)
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(NotifyReceiver.CHANNEL, "Rappels", NotificationManager.IMPORTANCE_DEFAULT),
        )
        // Old picks and outgoing copies are swept off the main thread.
        Thread(StartupTask(2)).start()
    }
}
