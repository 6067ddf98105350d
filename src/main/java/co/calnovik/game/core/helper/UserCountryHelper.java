/*
 * Fetches the user's country code from the country endpoint and shares it through a
 * SettableFuture. Callers get the same future while a request is pending or after it has
 * succeeded. A failed request cancels its future, so the next call starts a new request.
 */
package co.calnovik.game.core.helper;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.concurrent.SettableFuture;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;

import java.io.IOException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCountryHelper {
    /**
     * Starts as an unset future, but it is always replaced before it is first returned, because
     * requested stays false until the first fetch.
     */
    private SettableFuture<String> countryFuture = new SettableFuture<>();
    private boolean requested = false;

    private void requestCountry(HttpCallback callback) {
        HttpRequest request = new HttpRequest().get(HttpHelper.CountryAddress);
        FenteNex.getFenteNexManager().getHttpRequestManager().executeRequest(request, callback);
    }

    public Future<String> fetchCountry() {
        // The lock makes the check, the replacement of countryFuture and the request start one
        // step, so concurrent first calls send only one request.
        synchronized (this) {
            // Reuse the earlier request unless it was cancelled
            if (requested && !countryFuture.isCancelled()) {
                return countryFuture;
            }
            requested = true;
            // The callback captures this local future, so a late response completes the future it
            // belongs to and never a newer one.
            final SettableFuture<String> future = new SettableFuture<>();
            countryFuture = future;
            requestCountry(new HttpCallback() {

                @Override
                public void onFailure(IOException e) {
                    future.cancel(false);
                }

                @Override
                public void onResponse(HttpResponse response) {

                    if (response != null && response.getBody() != null && response.isSuccessful()) {
                        try {
                            JSONObject responseJson = new JSONObject(response.getBody().string());
                            // Expects a JSON object with a string field "country". A missing field
                            // throws JSONException and ends in cancellation below.
                            String countryCode = responseJson.getString("country");
                            future.set(countryCode);
                            return;
                        } catch (JSONException e) {
                            LogHelper.e("UserCountry", "Failed to parse country response", e);
                        }
                    } else {
                        // When response itself is null, string concatenation logs the word "null".
                        LogHelper.e("UserCountry", "Bad country response: " + response);
                    }

                    // After cancel, get throws CancellationException by the Future contract, and
                    // the next fetchCountry call sends a fresh request.
                    future.cancel(false);
                }
            });
        }

        return countryFuture;
    }
}
