/*
 * Assembles and validates an ad request from six injected providers each time get is called. Four
 * providers are cast to specific provider interfaces and queried through those, so any other
 * implementation fails with ClassCastException; the builder and settings come through plain get.
 */
package unnamed;

public final class RequestBuilder implements ValueFactory {
  public final ValueProvider builderSupplier;
  public final ValueProvider infoSupplier;
  public final ValueProvider tokenSupplier;
  public final ValueProvider signalsSupplier;
  public final ValueProvider locationSupplier;
  public final ValueProvider settingsSupplier;

  public RequestBuilder(
      ValueProvider builderSupplier,
      ValueProvider infoSupplier,
      ValueProvider tokenSupplier,
      ValueProvider signalsSupplier,
      ValueProvider locationSupplier,
      ValueProvider settingsSupplier) {
    this.builderSupplier = builderSupplier;
    this.infoSupplier = infoSupplier;
    this.tokenSupplier = tokenSupplier;
    this.signalsSupplier = signalsSupplier;
    this.locationSupplier = locationSupplier;
    this.settingsSupplier = settingsSupplier;
  }

  @Override
  public final Object get() {
    AdBuilder builder = (AdBuilder) builderSupplier.get();
    AdInfo info = ((InfoProvider) infoSupplier).provideInfo();
    Token token = ((TokenProvider) tokenSupplier).provideToken();
    Signals signals = ((SignalsProvider) signalsSupplier).provideSignals();
    LocationData location = ((LocationProvider) locationSupplier).get();
    AdSettings settings = (AdSettings) settingsSupplier.get();

    // All values are fetched before the request is configured, so settings are obtained even when
    // the signals flag later leaves them out.
    RequestConfigurator req = builder.createRequest();
    req.setInfo(info.toParams());
    req.setToken(token);
    req.setSignals(signals);
    req.setAdListener(new AdEventModule(null));
    req.setLocation(new LocationModule(location, null));
    req.setCallback(new AdCallback(null));
    if ((Boolean) Settings.instance().get(AdFlags.SIGNALS)) {
      req.setSettings(
          SettingsMapper.map(settings));
    }
    // The configurator builds, create yields the request, and it must pass RequestValidator before
    // it is returned.
    AdRequest request = req.build().create();
    RequestValidator.validate(request);
    return request;
  }
}
