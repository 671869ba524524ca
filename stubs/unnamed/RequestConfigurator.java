// Stand-in for the ads SDK's request configurator: gathers the request parts, checks them, then makes the request.
package unnamed;

import android.os.Bundle;

public final class RequestConfigurator {
    public Bundle info;
    public Token token;
    public Signals signals;
    public AdEventModule adListener;
    public LocationModule location;
    public AdCallback callback;
    public Bundle settings;

    public void setInfo(Bundle info) {
        this.info = info;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public void setSignals(Signals signals) {
        this.signals = signals;
    }

    public void setAdListener(AdEventModule adListener) {
        this.adListener = adListener;
    }

    public void setLocation(LocationModule location) {
        this.location = location;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setSettings(Bundle settings) {
        this.settings = settings;
    }

    /** Fails when a required part is missing. */
    public RequestConfigurator build() {
        if (info == null || token == null || signals == null) {
            throw new IllegalStateException("Request info, token and signals must be set");
        }
        return this;
    }

    public AdRequest create() {
        return new AdRequest.Builder().build();
    }
}
