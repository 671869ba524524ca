/*
 * Pairs an ad configuration with its signals and the name of the mediation adapter class to use.
 */
package unnamed;

/**
 * Holds an ad configuration, its signals and the adapter class name, which defaults to the
 * AdMob adapter.
 */
public final class AdapterConfig {
    public final Signals signals;
    public final AdConfiguration adConfig;
    public final String adapterClassName;

    public AdapterConfig(AdConfiguration adConfig, Signals signals, String adapterClassName) {
        this.adConfig = adConfig;
        this.signals = signals;
        // A null name falls back to the AdMob adapter class, so getAdapterClassName never returns
        // null.
        this.adapterClassName = adapterClassName == null ? "com.google.ads.mediation.admob.AdMobAdapter" : adapterClassName;
    }

    public final RequestInfo getRequestInfo() {
        // Reaches through the configuration's response, so both adConfig and its response must be
        // non-null.
        return this.adConfig.response.requestInfo;
    }

    public final Signals getSignals() {
        return this.signals;
    }

    public final AdConfiguration getAdConfig() {
        return this.adConfig;
    }

    public final String getAdapterClassName() {
        return this.adapterClassName;
    }
}
