// Stand-in for the ads SDK's request configurator: keeps the parts build() checks, then makes the request.
package unnamed;

import android.os.Bundle;

public final class RequestConfigurator {
    public Bundle info;
    public Token token;
    public Signals signals;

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
    }

    public void setLocation(LocationModule location) {
    }

    public void setCallback(AdCallback callback) {
    }

    public void setSettings(Bundle settings) {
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
