/*
 * Holds the Iab section: two boolean switches, a list of SKU detail entries, a SKU mapping of
 * string pairs and an extra string map.
 */
package co.calnovik.game.core.response.iab;

import java.util.List;
import java.util.Map;

public class IabConfigResponse {
    private Map<String, String> extra;
    private boolean fixPrice;
    private boolean ignoreStoreError;
    private List<SkuDetailResponse> skuDetailList;
    private Map<String, String> skuMapping;

    public Map<String, String> getExtra() {
        return this.extra;
    }

    public List<SkuDetailResponse> getSkuDetailList() {
        return this.skuDetailList;
    }

    public Map<String, String> getSkuMapping() {
        return this.skuMapping;
    }

    public boolean isFixPrice() {
        return this.fixPrice;
    }

    public boolean isIgnoreStoreError() {
        return this.ignoreStoreError;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setFixPrice(boolean fixPrice) {
        this.fixPrice = fixPrice;
    }

    public void setIgnoreStoreError(boolean ignoreStoreError) {
        this.ignoreStoreError = ignoreStoreError;
    }

    public void setSkuDetailList(List<SkuDetailResponse> skuDetailList) {
        this.skuDetailList = skuDetailList;
    }

    public void setSkuMapping(Map<String, String> skuMapping) {
        this.skuMapping = skuMapping;
    }
}
