package com.floutix.app

import app.bridge.AppWebViewClient
import app.bridge.FileStore
import app.bridge.KeyValueStore
import app.core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class AppStartTest {
    @Test
    fun appStartsWithItsPageAndBridge() {
        val host = Host()
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, AppContextHolder.context)
        assertEquals(app.filesDir, FileStore.root)
        assertEquals("kv.json", KeyValueStore.file.name)
        assertSame(host.activity, MainActivity.instance)
        val web = shadowOf(host.activity.web.webView)
        assertNotNull(web.getJavascriptInterface("FXAndroid"))
        assertTrue(web.webViewClient is AppWebViewClient)
        assertEquals("https://local.photokeep.example/", web.lastLoadedUrl)
    }
}
