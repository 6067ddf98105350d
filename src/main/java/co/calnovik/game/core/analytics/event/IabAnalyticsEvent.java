/*
 * Analytics event of type IAB describing one step of a billing flow. Store and product ID come
 * from the constructor; price, currency and token are optional and set through setters. toBundle
 * and toMap emit the same keys under the same rules: store and productId always, price only when
 * it is not -1, and currency and token only when Util.isEmpty reports them non-empty.
 */
package co.calnovik.game.core.analytics.event;

import android.os.Bundle;

import co.calnovik.game.core.NoProguard;
import co.calnovik.game.core.helper.Util;

import java.util.HashMap;
import java.util.Map;

public class IabAnalyticsEvent extends AnalyticsEvent implements NoProguard {

    /**
     * Passed to the superclass as the event type for every instance.
     */
    public static final String TYPE = "IAB";

    /**
     * Intended values for billingFlowAction, which becomes the event name.
     */
    public static final String INIT_PURCHASE = "abr_init_purchase";
    public static final String CANCELED_PURCHASE = "abr_canceled_purchase";
    public static final String FAILED_PURCHASE = "abr_failed_purchase";
    public static final String SUCCESSFUL_PURCHASE = "abr_successful_purchase";

    private String store;
    private String productId;
    /**
     * -1 marks "no price", so a real price of -1 cannot be reported; setPrice(0) is included as 0,
     * while the default is omitted.
     */
    private long price = -1;
    private String currency;
    private String token;

    /**
     * Creates an instance of IAB analytics event object.
     *
     * @param billingFlowAction The action that is occurred for the billing flow. Use one of the
     *                          {@link #INIT_PURCHASE}, {@link #CANCELED_PURCHASE},
     *                          {@link #FAILED_PURCHASE}, {@link #SUCCESSFUL_PURCHASE} constants.
     * @param store             The store of the product.
     * @param productId         The ID of the product.
     */
    public IabAnalyticsEvent(String billingFlowAction, String store, String productId) {
        super(billingFlowAction, TYPE);
        setStore(store);
        setProductId(productId);
    }

    public String getCurrency() {
        return currency;
    }

    public long getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getStore() {
        return store;
    }

    public String getToken() {
        return token;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Example: store "s", productId "p", price 1000 and no currency or token give a bundle with
     * only store, productId and price.
     */
    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("store", getStore());
        bundle.putString("productId", getProductId());
        if (getPrice() != -1)
            bundle.putLong("price", getPrice());
        if (!Util.isEmpty(getCurrency()))
            bundle.putString("currency", getCurrency());
        if (!Util.isEmpty(getToken()))
            bundle.putString("token", getToken());
        return bundle;
    }

    /**
     * Same rules as toBundle; price is stored as a boxed Long.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("store", getStore());
        map.put("productId", getProductId());
        if (getPrice() != -1)
            map.put("price", getPrice());
        if (!Util.isEmpty(getCurrency()))
            map.put("currency", getCurrency());
        if (!Util.isEmpty(getToken()))
            map.put("token", getToken());
        return map;
    }
}
