/*
 * Holds the server endpoint URLs, all built once at class load from MainAddress. It also fills the
 * store or token placeholder in the three IAB templates. Those builders return null for a null or
 * empty argument instead of a URL. Because the constants are fixed at class load, the system
 * properties must be set before this class is first touched.
 */
package co.calnovik.game.core.helper;

public class HttpHelper {

    /**
     * Every endpoint below is built from this base. The system properties fentenex.mainAddress
     * and fentenex.fallbackHost point the SDK at another server.
     */
    public static final String MainAddress = System.getProperty("fentenex.mainAddress", "https://sdk.vendor.example");
    /**
     * A bare host name with no scheme. No address in this class is built from it.
     */
    public static final String FallbackHost = System.getProperty("fentenex.fallbackHost", "sdkapi.vendor.example");

    public static final String AdLogAddress = MainAddress + "/api/ad/log/new";

    public static final String MetaInfoAddress = MainAddress + "/api/play/metainfo";
    public static final String PlayLogAddress = MainAddress + "/api/play/log/new";

    public static final String CountryAddress = MainAddress + "/api/country";
    public static final String TimeAddress = MainAddress + "/open/time";

    /**
     * These templates are private, so callers get them only through the builders below, which
     * always replace the placeholder.
     */
    private static final String IabValidateAddress = MainAddress + "/api/v2/iab/{store}/validate";
    private static final String IabCheckPurchasesAddress = MainAddress + "/api/v2/iab/{store}/check-purchases";
    private static final String ConsumePurchaseAddress = MainAddress + "/api/v2/iab/consume/{abrToken}";

    public static String getIabValidateAddressByStore(String store) {
        if (Util.isEmpty(store)) return null;
        // For example, store "demo" gives MainAddress + "/api/v2/iab/demo/validate". The argument
        // is inserted as it is, without URL encoding.
        return IabValidateAddress.replace("{store}", store);
    }

    public static String getIabCheckPurchasesAddressByStore(String store) {
        if (Util.isEmpty(store)) return null;
        return IabCheckPurchasesAddress.replace("{store}", store);
    }

    public static String getConsumePurchaseAddressByToken(String token) {
        if (Util.isEmpty(token)) return null;
        return ConsumePurchaseAddress.replace("{abrToken}", token);
    }
}
