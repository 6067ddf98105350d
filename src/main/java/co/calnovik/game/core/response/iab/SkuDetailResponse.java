package co.calnovik.game.core.response.iab;

/**
 * One entry of IabConfigResponse's skuDetailList; nothing reads its fields yet.
 */
public class SkuDetailResponse {
}
