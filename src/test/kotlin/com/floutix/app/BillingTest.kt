package com.floutix.app

import app.bridge.BillingManager
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class BillingTest {
    @Before
    fun catalogue() {
        ShadowPageWebView.scripts.clear()
        BillingClient.addProduct("""{"productId":"coins","type":"inapp","oneTimePurchaseOfferDetails":{"formattedPrice":"1,99 €","priceAmountMicros":1990000}}""")
        // The base plan (no offerId) sets the price at its last paid phase; the trial offer sets trialDays.
        addSub("pro", offer("intro", "i", phase(0, "P1W"), phase(3_990_000)), offer(null, "b", phase(990_000), phase(4_990_000)))
    }

    @Test
    fun productsListOneTimeAndSubscriptionPrices() {
        val host = Host()
        assertEquals(
            """FX.resolve(1,[{"id":"pro","displayPrice":"4.99 €","price":4.99,"trialDays":7},{"id":"coins","displayPrice":"1,99 €","price":1.99,"trialDays":0}])""",
            host.request("""{"id":1,"action":"iap.products","data":{"ids":["coins","pro","nope"]}}"""),
        )
        assertEquals("FX.resolve(2,[])", host.request("""{"id":2,"action":"iap.products","data":{}}"""))
    }

    @Test
    fun trialDaysCountTheFirstFreePhase() {
        val days = mapOf("P3D" to 3, "P1W" to 7, "P1M" to 30, "P1Y" to 365)
        days.keys.forEach { addSub("trial$it", offer(null, "b", phase(4_990_000)), offer("t", "t", phase(0, it), phase(4_990_000))) }
        val found = runBlocking { BillingManager.queryProductDetails(days.keys.map { "trial$it" }) }
        assertEquals(days.mapKeys { "trial${it.key}" }, found.associate { it["id"] to it["trialDays"] })
    }

    @Test
    fun buyEndsCancelledWhileUnpaid() {
        val host = Host()
        assertEquals("""FX.resolve(1,{"cancelled":true})""", host.request("""{"id":1,"action":"iap.buy","data":{"id":"pro","token":"user-1"}}"""))
        assertEquals("FX.reject(2,\"Cette offre n’est pas encore disponible\")", host.request("""{"id":2,"action":"iap.buy","data":{"id":"nope"}}"""))
    }

    @Test
    fun restoreFindsNothingWhileUnpaidAndFinishAnswersTrue() {
        val host = Host()
        assertEquals("FX.resolve(1,[])", host.request("""{"id":1,"action":"iap.restore","data":{}}"""))
        assertEquals("FX.resolve(2,[])", host.request("""{"id":2,"action":"iap.restoreFull","data":{}}"""))
        assertEquals("FX.resolve(3,true)", host.request("""{"id":3,"action":"iap.finish","data":{"id":"pro|t"}}"""))
    }

    companion object {
        /** Play's product JSON: a subscription with its offers, each with its pricing phases. */
        fun addSub(id: String, vararg offers: String) =
            BillingClient.addProduct("""{"productId":"$id","type":"subs","subscriptionOfferDetails":[${offers.joinToString(",")}]}""")

        fun offer(offerId: String?, token: String, vararg phases: String) =
            """{"offerId":${offerId?.let { "\"$it\"" }},"offerIdToken":"$token","pricingPhases":[${phases.joinToString(",")}]}"""

        fun phase(micros: Long, period: String = "P1M") =
            """{"formattedPrice":"${micros / 1e6} €","priceAmountMicros":$micros,"billingPeriod":"$period"}"""
    }
}
