package com.android.billingclient.api

import android.app.Activity
import app.bridge.BillingManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase.PurchaseState
import com.floutix.app.BillingTest.Companion.addSub
import com.floutix.app.BillingTest.Companion.offer
import com.floutix.app.BillingTest.Companion.phase
import com.floutix.app.Host
import com.floutix.app.ShadowMicrophone
import com.floutix.app.ShadowPageWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Play's side of a purchase flow, played by the test: it answers [code] with [purchases]. */
private class PlayFlow : BillingClient(BillingManager) {
    var code = BillingResponseCode.USER_CANCELED
    var purchases: List<Purchase>? = null
    val offers = mutableListOf<String?>()

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        offers += params.productDetailsParamsList[0].offerToken
        listener.onPurchasesUpdated(BillingResult(code), purchases)
        return BillingResult(BillingResponseCode.OK)
    }
}

/** The rules that rest on Play's answers, which only test code can give. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class BillingRulesTest {
    private lateinit var host: Host
    private val flow = PlayFlow()

    @Before
    fun start() {
        ShadowPageWebView.scripts.clear()
        host = Host()
        BillingManager.client = flow
    }

    @After
    fun unpaid() = BillingClient.owned.clear()

    private fun buy(id: String) = host.request("""{"id":1,"action":"iap.buy","data":{"id":"$id"}}""")!!.substringAfter(',').dropLast(1)

    @Test
    fun buyTakesTheFreeTrialOfferElseTheBasePlanElseTheFirst() {
        addSub("o1", offer("promo", "promo1", phase(990_000)), offer(null, "base1", phase(4_990_000)), offer("trial", "trial1", phase(0, "P1W"), phase(4_990_000)))
        addSub("o2", offer("promo", "promo2", phase(990_000)), offer(null, "base2", phase(4_990_000)))
        addSub("o3", offer("a", "first3", phase(990_000)), offer("b", "second3", phase(4_990_000)))
        listOf("o1", "o2", "o3").forEach { assertEquals("""{"cancelled":true}""", buy(it)) }
        assertEquals(listOf("trial1", "base2", "first3"), flow.offers)
    }

    @Test
    fun buyAnswersEachPlayResult() {
        addSub("rc", offer(null, "b", phase(4_990_000)))
        addSub("rc2", offer(null, "b", phase(4_990_000)))
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, Purchase("rc", "tok", "GPA.1", PurchaseState.PURCHASED))
        BillingClient.addPurchase(BillingClient.ProductType.SUBS, Purchase("rc2", "tok2", "GPA.2", PurchaseState.PENDING))
        val paid = Purchase("rc2", "tok3", "GPA.3", PurchaseState.PURCHASED)
        val owned = """{"transactionId":"rc|tok","productId":"rc","purchaseToken":"tok","orderId":"GPA.1","jws":""}"""
        val busy = "\"Google Play ne répond pas. Réessaie dans un instant.\""
        val cases = listOf(
            Triple("rc", BillingResponseCode.USER_CANCELED, """{"cancelled":true}"""),
            Triple("rc", BillingResponseCode.ITEM_ALREADY_OWNED, owned),
            Triple("rc2", BillingResponseCode.ITEM_ALREADY_OWNED, "\"Déjà acheté : touche « Restaurer »\""),
            Triple("rc", BillingResponseCode.ITEM_UNAVAILABLE, "\"Cette offre n’est pas encore disponible\""),
            Triple("rc", BillingResponseCode.BILLING_UNAVAILABLE, "\"Achats indisponibles sur ce téléphone (compte Google Play ?)\""),
            Triple("rc", BillingResponseCode.SERVICE_UNAVAILABLE, busy),
            Triple("rc", BillingResponseCode.SERVICE_DISCONNECTED, busy),
            Triple("rc", BillingResponseCode.NETWORK_ERROR, busy),
            Triple("rc", 6, "\"Achat impossible (6). Réessaie.\""),
        )
        for ((id, code, reply) in cases) {
            flow.code = code
            assertEquals("code $code", reply, buy(id))
        }
        // A completed flow: the requested product's purchase, a pending one refused, none unconfirmed.
        flow.code = BillingResponseCode.OK
        flow.purchases = listOf(Purchase("rc", "tok", "GPA.1", PurchaseState.PURCHASED), paid)
        assertEquals("""{"transactionId":"rc2|tok3","productId":"rc2","purchaseToken":"tok3","orderId":"GPA.3","jws":""}""", buy("rc2"))
        flow.purchases = listOf(Purchase("rc2", "tok2", "GPA.2", PurchaseState.PENDING))
        assertEquals("\"Achat en attente de validation\"", buy("rc2"))
        flow.purchases = null
        assertEquals("\"Achat non confirmé par Google, réessaie\"", buy("rc2"))
        // Restore lists the purchased items only.
        assertEquals("FX.resolve(2,[\"rc|tok\"])", host.request("""{"id":2,"action":"iap.restore","data":{}}"""))
        assertEquals("FX.resolve(3,[$owned])", host.request("""{"id":3,"action":"iap.restoreFull","data":{}}"""))
    }

    @Test
    fun purchaseUpdateOutsideABuyEmitsEachPurchasedItem() {
        flow.listener.onPurchasesUpdated(
            BillingResult(BillingResponseCode.OK),
            listOf(Purchase("ev", "t1", "GPA.4", PurchaseState.PURCHASED), Purchase("ev", "t2", "GPA.5", PurchaseState.PENDING)),
        )
        flow.listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), listOf(Purchase("ev", "t3", "GPA.6", PurchaseState.PURCHASED)))
        host.idle()
        assertEquals(
            listOf("""FX.event("iap.transaction",{"transactionId":"ev|t1","productId":"ev","purchaseToken":"t1","orderId":"GPA.4","jws":""})"""),
            ShadowPageWebView.scripts.filter { it.startsWith("FX.event(\"iap.transaction\"") },
        )
    }
}
