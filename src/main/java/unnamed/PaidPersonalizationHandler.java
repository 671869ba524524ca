package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * A GmsgHandler that sets "paid personalization" from the "enabled" parameter when it is
 * {@code "true"} or {@code "false"}.
 */
public final class PaidPersonalizationHandler implements GmsgHandler {
    @Override
    public final void handle(Object webView, Map params) {
        // The caller must pass an AdWebView, or the cast throws.
        AdWebView adWebView = (AdWebView) webView;
        try {
            String value = (String) params.get("enabled");
            // Any other value, including null or "TRUE", is ignored, so settings change only on an
            // exact lowercase match.
            if (StringUtils.equal("true", value) || StringUtils.equal("false", value)) {
                boolean enabled = Boolean.parseBoolean(value);
                PersonalizationSettings settings = PersonalizationSettings.getInstance(adWebView.getContext());
                settings.setEnabled(enabled);
            }
        } catch (IOException e) {
            // IOException from the settings store is reported, not rethrown.
            ErrorReporter.getInstance().report(e, "DefaultGmsgHandlers.SetPaidv2PersonalizationEnabled");
        }
    }
}
