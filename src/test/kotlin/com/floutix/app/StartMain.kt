package com.floutix.app

import android.os.Looper
import app.bridge.BridgeApi
import backend.AdWaitServer
import com.android.billingclient.api.BillingClient
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: Robolectric creates the Application and launches MainActivity, then each line of
 * standard input plays the page or the system:
 *   {"id":1,"action":"app.info","data":{}}   a bridge request, posted to FXAndroid (ending in & : not waited for)
 *   GET <url> [bytes=a-b]                     a page load through the WebView's client
 *   back | pick <file>… | alarms              system back, picker answer, due alarms
 *   biometric ok|cancel                       answers the pending biometric prompt
 *   choose <package>                          the user picks that app in the pending chooser
 *   product <json>                            adds a product to the store's catalogue (Play's JSON)
 * Every script the app evaluates, notification posted and activity started is printed.
 * Not a test by name: run as a program (see README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class StartMain {
    @Test
    fun run() {
        // The app's outside parts: the ad-wait backend runs here, and the app's setting points at it.
        val backend = AdWaitServer.start(0)
        BridgeApi.baseUrl = "http://127.0.0.1:${backend.address.port}/"
        val host = Host { println(it) }
        host.idle()
        println("ready")
        var clock = System.currentTimeMillis()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine()?.trim() ?: break
            // App time follows the wall clock, so alarms fall due as they would on a device.
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
            clock = now
            val parts = line.split(Regex("\\s+"))
            when {
                line.isEmpty() -> continue
                line.endsWith("&") -> host.request(line.dropLast(1), 0) // posted without waiting, as a page does
                line.startsWith("{") || line.startsWith("[") -> host.request(line)
                parts[0] == "GET" -> {
                    val response = host.get(parts[1], parts.getOrNull(2)?.let { if (it.startsWith("bytes=")) it else "bytes=$it" })
                    if (response == null) {
                        println("GET ${parts[1]}: not served by the app (network)")
                    } else {
                        val body = response.data?.readBytes() ?: ByteArray(0)
                        println("GET ${parts[1]}: ${response.statusCode} ${response.reasonPhrase} ${response.mimeType} ${response.responseHeaders} ${body.size} bytes")
                        if (response.mimeType == "text/html") println(String(body))
                    }
                }
                parts[0] == "back" -> host.back()
                parts[0] == "pick" -> host.pick(parts.drop(1).map { File(it) })
                parts[0] == "choose" -> host.choose(parts.getOrElse(1) { "" })
                parts[0] == "alarms" -> host.alarms()
                parts[0] == "biometric" -> host.biometric(parts.getOrNull(1) == "ok")
                parts[0] == "product" -> BillingClient.addProduct(line.substringAfter("product").trim())
                parts[0] == "quit" -> break
                else -> println("unknown line: $line")
            }
            host.idle()
            clock = System.currentTimeMillis() // waiting for a reply has already moved app time on
        }
        backend.stop(0)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartMain::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.out.flush()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
