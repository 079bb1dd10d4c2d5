// Stand-in for Play Billing's ProductDetails (not served by any registry); only the members called.
// Built from the product JSON Play sends: productId, type ("inapp"/"subs"), oneTimePurchaseOfferDetails
// {formattedPrice, priceAmountMicros}, subscriptionOfferDetails [{offerId?, offerIdToken,
// pricingPhases [{formattedPrice, priceAmountMicros, billingPeriod}]}].
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    final String type;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // A missing productId or type throws JSONException here and an empty one is accepted,
        // while Play Billing reads both leniently and throws IllegalArgumentException when either
        // is empty.
        productId = o.getString("productId");
        type = o.getString("type");
        JSONObject one = o.optJSONObject("oneTimePurchaseOfferDetails");
        oneTime = one == null ? null : new OneTimePurchaseOfferDetails(one);
        JSONArray subs = o.optJSONArray("subscriptionOfferDetails");
        offers = subs == null ? null : new ArrayList<>();
        for (int i = 0; subs != null && i < subs.length(); i++) {
            offers.add(new SubscriptionOfferDetails(subs.getJSONObject(i)));
        }
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(JSONObject o) throws JSONException {
            formattedPrice = o.getString("formattedPrice");
            priceAmountMicros = o.getLong("priceAmountMicros");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject o) throws JSONException {
            // An empty offerId stays an empty string in this stub, whereas Play Billing turns it
            // into null; a missing or JSON-null offerId gives null in both.
            offerId = o.isNull("offerId") ? null : o.getString("offerId");
            offerToken = o.getString("offerIdToken");
            pricingPhases = new PricingPhases(o.getJSONArray("pricingPhases"));
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list = new ArrayList<>();

        PricingPhases(JSONArray a) throws JSONException {
            for (int i = 0; i < a.length(); i++) list.add(new PricingPhase(a.getJSONObject(i)));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(JSONObject o) throws JSONException {
            formattedPrice = o.getString("formattedPrice");
            priceAmountMicros = o.getLong("priceAmountMicros");
            billingPeriod = o.getString("billingPeriod");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
