/*
 * Request body that Gson serializes, carrying game version, OS, SDK level, device identifiers,
 * brand, model and package name. Each field is filled only through its setter, so an unset string
 * stays null and an unset int stays 0. Each field is marked @Keep, so code shrinking does not
 * strip it, and has an explicit @SerializedName, so its JSON key stays the same even if the field
 * is renamed.
 */
package co.calnovik.game.core.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoRequest {
    /**
     * The key strings are the JSON contract with the receiving side; renaming a Java field is
     * safe, but changing a key here changes the payload.
     */
    @Keep
    @SerializedName("gameVersion")
    private String gameVersion;

    @Keep
    @SerializedName("gameVersionCode")
    private int gameVersionCode;

    @Keep
    @SerializedName("osVersion")
    private String osVersion;

    @Keep
    @SerializedName("androidSdkVersion")
    private int androidSdkVersion;

    @Keep
    @SerializedName("deviceId")
    private String deviceId;

    @Keep
    @SerializedName("adId")
    private String adId;

    @Keep
    @SerializedName("imei")
    private String imei;

    @Keep
    @SerializedName("deviceBrand")
    private String deviceBrand;

    @Keep
    @SerializedName("deviceModel")
    private String deviceModel;

    @Keep
    @SerializedName("storeName")
    private String storeName;

    @Keep
    @SerializedName("packageName")
    private String packageName;


    public void setAndroidSdkVersion(int androidSdkVersion) {
        this.androidSdkVersion = androidSdkVersion;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setGameVersionCode(int gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
