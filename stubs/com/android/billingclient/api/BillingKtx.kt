// Stand-in for Play Billing's billing-ktx (not served by any registry); only the members called.
// Owned purchases are those test code added (BillingClient.addPurchase); none otherwise.
package com.android.billingclient.api

class PurchasesResult internal constructor(val purchasesList: List<Purchase>)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    PurchasesResult(BillingClient.owned[params.productType].orEmpty().toList())
