/*
 * Routes a web-view message to the listener, and only while the load/show flag is on. It acts only
 * when action, adUnitId and redirectUrl are all non-empty: "load" with a format calls loadAd,
 * "show" calls showAd, and anything else is dropped silently.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * Web interface gmsg handler that, based on the message action requests, loads or shows an ad.
 */
public final class AdLoadShowHandler implements GmsgHandler {
    public final AdLoadShowListener listener;

    /**
     * @param listener The listener object.
     */
    public AdLoadShowHandler(AdLoadShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handle(Object webView, Map params) {
        if (!(Boolean) FlagRegistry.getInstance().getValue(Flags.loadShowGmsgEnabled)) {
            return;
        }

        String action = (String) params.get("action");
        String adUnitId = (String) params.get("adUnitId");
        String redirectUrl = (String) params.get("redirectUrl");
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(redirectUrl)) {
            String format = (String) params.get("format");
            // A "load" with an empty format fails this test and then fails the "show" test too, so
            // it is ignored.
            if (action.equals("load") && !TextUtils.isEmpty(format)) {
                this.listener.loadAd(adUnitId, format, redirectUrl);
            } else if (action.equals("show")) {
                this.listener.showAd(adUnitId, redirectUrl);
            }
        }
    }
}
