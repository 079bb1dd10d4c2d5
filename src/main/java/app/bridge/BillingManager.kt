package app.bridge

import app.state.MultiStateHolder
import common.Analytics
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.floutix.app.MainActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Achats Google Play.
 *
 * Si Google répond « déjà possédé », [purchase] interroge les achats déjà
 * possédés et renvoie celui du produit demandé au lieu d'une erreur. Les achats
 * réussis reçus hors d'un flux d'achat en cours sont émis en `iap.transaction`.
 */
object BillingManager : PurchasesUpdatedListener {

    /**
     * Holds the pending purchase flow. It is set just before launchBillingFlow and cleared after
     * the flow ends. While it is active, onPurchasesUpdated hands every update to it instead of
     * sending analytics.
     */
    private var purchaseDeferred: CompletableDeferred<Pair<BillingResult, List<Purchase>?>>? = null
    /**
     * Shared by every ensureConnected caller so that concurrent callers wait on one connection
     * attempt rather than each starting its own. It is completed by whatever receives it through
     * the state listener.
     */
    var connectDeferred: CompletableDeferred<Boolean>? = null

    /**
     * Filled only by queryProductDetails and keyed by product id. purchase reads it first and
     * queries only on a miss, so entries persist for the life of the object.
     */
    private val productDetailsCache = mutableMapOf<String, ProductDetails>()

    /**
     * Must be assigned before any suspend method here runs, because each one touches client
     * through ensureConnected.
     */
    lateinit var client: BillingClient

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val d = purchaseDeferred
        // Checking isActive means an update arriving after the deferred already completed is
        // treated as an out-of-flow purchase.
        if (d != null && d.isActive) {
            d.complete(Pair(result, purchases))
        } else if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Achat reçu hors d'un flux d'achat en cours → émis en `iap.transaction`
            purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach {
                    // Only PURCHASED entries are sent, so PENDING purchases received outside a
                    // flow produce no event.
                    Analytics.send("iap.transaction", it.toPurchaseMap())
                }
        }
    }

    /**
     * Déclenche le flux d'achat Google Play.
     * Renvoie `{ cancelled: true }` si l'utilisateur ferme la feuille.
     *
     * Si Google répond « déjà possédé » (ITEM_ALREADY_OWNED), on interroge les
     * achats actifs et on renvoie celui du produit demandé.
     */
    suspend fun purchase(activity: MainActivity, productId: String, accountId: String): Map<String, Any?> {
        // A failed or timed-out connection (10 s) is turned into a user-facing error before any
        // product lookup.
        if (!ensureConnected()) {
            throw ActionException(
                "Google Play ne répond pas. Vérifie ta connexion et réessaie."
            )
        }

        var details = productDetailsCache[productId]
        if (details == null) {
            // On a miss, this queries and refills the cache for this one id across both product
            // types. The cache is then read again, because the call's returned list is not used
            // here.
            queryProductDetails(listOf(productId))
            details = productDetailsCache[productId]
        }
        val pd = details
            ?: throw ActionException("Cette offre n’est pas encore disponible")

        // Pour un abonnement : offre (offerId non nul) comportant une phase
        // gratuite en priorité, sinon l'offre de base (offerId nul), sinon la
        // première offre.
        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(pd)
        val offers = pd.subscriptionOfferDetails
        if (offers != null) {
            // Example: offers [base (offerId null), trial offer with a 0-micro phase] pick the
            // trial offer; [base, paid promo] pick the base. One-time products have null
            // subscriptionOfferDetails, so no offer token is set.
            val chosen = offers.firstOrNull { o ->
                o.offerId != null && o.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
            } ?: offers.firstOrNull { it.offerId == null }
                ?: offers.first()
            builder.setOfferToken(chosen.offerToken)
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(builder.build()))

        // A blank id, or one longer than 64 characters, is simply not attached; the purchase still
        // proceeds without it.
        if (accountId.isNotBlank() && accountId.length <= 64) {
            params.setObfuscatedAccountId(accountId)
        }

        val deferred = CompletableDeferred<Pair<BillingResult, List<Purchase>?>>()
        // This must be stored before launching so that an onPurchasesUpdated callback fired during
        // the flow finds it.
        purchaseDeferred = deferred
        val launchResult = client.launchBillingFlow(activity, params.build())
        if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseDeferred = null
            // The launch failed synchronously, so no callback will complete the deferred. The
            // field is cleared first so later updates go to analytics.
            return handleBillingResult(launchResult, productId)
        }
        // This suspends until onPurchasesUpdated completes the deferred; there is no timeout here.
        val (billingResult, purchases) = deferred.await()
        purchaseDeferred = null

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // This prefers the purchase containing the requested product and falls back to the
            // first one returned. An OK result with a null or empty list is an error.
            val p = purchases?.firstOrNull { productId in it.products }
                ?: purchases?.firstOrNull()
                ?: throw ActionException("Achat non confirmé par Google, réessaie")
            if (p.purchaseState == Purchase.PurchaseState.PENDING) {
                throw ActionException("Achat en attente de validation")
            }
            return p.toPurchaseMap()
        }
        // Any non-OK callback result takes the same mapping as a failed launch.
        return handleBillingResult(billingResult, productId)
    }

    suspend fun handleBillingResult(
        result: BillingResult,
        productId: String
    ): Map<String, Any?> =
        when (result.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> mapOf("cancelled" to true)
            // Looks up owned PURCHASED items and returns the one whose first product equals
            // productId. If none matches, including when the connection fails and the owned list
            // is empty, it asks the user to restore.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val owned = queryOwnedPurchases()
                owned.firstOrNull { it["productId"] == productId }
                    ?: throw ActionException("Déjà acheté : touche « Restaurer »")
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE ->
                throw ActionException("Cette offre n’est pas encore disponible")
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                throw ActionException(
                    "Achats indisponibles sur ce téléphone (compte Google Play ?)"
                )
            // Transient service and network codes share one retry message. Codes not listed fall
            // to the generic message with the numeric code.
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.NETWORK_ERROR ->
                throw ActionException("Google Play ne répond pas. Réessaie dans un instant.")
            else ->
                throw ActionException(
                    "Achat impossible (${result.responseCode}). Réessaie."
                )
        }

    /**
     * Interroge les détails produit, les met en cache et renvoie
     * `[{id, displayPrice, price, trialDays}]`.
     */
    suspend fun queryProductDetails(productIds: List<String>): List<Map<String, Any?>> {
        if (productIds.isEmpty()) return emptyList()
        if (!ensureConnected()) return emptyList()

        val out = mutableListOf<Map<String, Any?>>()
        // Each id is queried as both SUBS and INAPP, so results are appended subscriptions first,
        // then one-time products.
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val products = productIds.distinct().map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it).setProductType(type).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            // The callback's BillingResult is ignored and only the list is used. An exception for
            // one type yields an empty list so the other type is still queried.
            val detailsList = try {
                suspendCancellableCoroutine<List<ProductDetails>> { cont ->
                    client.queryProductDetailsAsync(params) { _, list -> cont.resume(list) }
                }
            } catch (_: Exception) {
                // Échec pour ce type de produit : on passe au suivant.
                emptyList()
            }
            for (pd in detailsList) {
                // Every returned product is cached, even one skipped below for having no usable
                // price.
                productDetailsCache[pd.productId] = pd
                val oneTime = pd.oneTimePurchaseOfferDetails
                if (oneTime != null) {
                    // Micros are divided by a million: 4_990_000 becomes 4.99.
                    out += mapOf(
                        "id" to pd.productId,
                        "displayPrice" to oneTime.formattedPrice,
                        "price" to oneTime.priceAmountMicros / 1_000_000.0,
                        "trialDays" to 0,
                    )
                    continue
                }
                val offers = pd.subscriptionOfferDetails ?: continue
                // Prix affiché = offre de base (offerId nul), sinon la première
                // offre ; on retient sa dernière phase payante.
                val base = offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull() ?: continue
                // The last paid phase is taken so that free or discounted intro phases do not
                // become the displayed price. An offer with only free phases drops the product
                // from the output.
                val basePricePhase = base.pricingPhases.pricingPhaseList.lastOrNull { it.priceAmountMicros > 0 } ?: continue
                out += mapOf(
                    "id" to pd.productId,
                    "displayPrice" to basePricePhase.formattedPrice,
                    "price" to basePricePhase.priceAmountMicros / 1_000_000.0,
                    "trialDays" to trialDays(offers),
                )
            }
        }
        return out
    }

    /** Durée en jours de la première phase gratuite trouvée parmi les offres, sinon 0. */
    private fun trialDays(offers: List<ProductDetails.SubscriptionOfferDetails>): Int {
        for (offer in offers) {
            val free = offer.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L } ?: continue
            // The first offer that has a free phase decides the result. If its billingPeriod
            // doesn't match, 0 is returned without checking later offers.
            val m = Regex("P(\\d+)([DWMY])").find(free.billingPeriod) ?: return 0
            val n = m.groupValues[1].toIntOrNull() ?: 0
            // Units are approximate day counts: P1W gives 7, P1M gives 30, P1Y gives 365.
            val unit = when (m.groupValues[2]) {
                "D" -> 1; "W" -> 7; "M" -> 30; "Y" -> 365; else -> 0
            }
            return n * unit
        }
        return 0
    }

    /** Connexion Play à la demande (délai 10 s) : renvoie true si le client est prêt. */
    private suspend fun ensureConnected(): Boolean {
        if (client.isReady) return true
        // A previous attempt is still stored. Its outcome, or false after 10 s, is returned
        // without starting a new connection.
        val existing = connectDeferred
        if (existing != null) {
            return withTimeoutOrNull(10_000) { existing.await() } ?: false
        }
        val deferred = CompletableDeferred<Boolean>()
        connectDeferred = deferred
        // The deferred is passed into the state listener together with 5.
        client.startConnection(MultiStateHolder(deferred, 5))
        return withTimeoutOrNull(10_000) { deferred.await() } ?: false
    }

    suspend fun queryOwnedPurchases(): List<Map<String, Any?>> {
        if (!ensureConnected()) return emptyList()
        val result = mutableListOf<Map<String, Any?>>()
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            // An exception for one product type skips that type. A successful result still
            // contributes only PURCHASED entries.
            val purchasesResult = try {
                val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
                client.queryPurchasesAsync(params)
            } catch (_: Exception) {
                // Échec pour ce type de produit : on passe au suivant.
                null
            } ?: continue
            result.addAll(
                purchasesResult.purchasesList
                    .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .map { it.toPurchaseMap() }
            )
        }
        return result
    }

    private fun Purchase.toPurchaseMap(): Map<String, Any?> {
        // A purchase with no products gets an empty productId. Only the first product id is used
        // in both productId and transactionId.
        val productId = products.firstOrNull() ?: ""
        // `transactionId` = `<productId>|<purchaseToken>`
        return mapOf(
            "transactionId" to "$productId|$purchaseToken",
            "productId" to productId,
            "purchaseToken" to purchaseToken,
            "orderId" to orderId,
            "jws" to "",
        )
    }
}
