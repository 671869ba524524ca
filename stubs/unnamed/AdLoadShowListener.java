// Stand-in for the ads SDK's listener that loads or shows an ad asked for by a web message.
package unnamed;

public interface AdLoadShowListener {
    void loadAd(String adUnitId, String format, String redirectUrl);

    void showAd(String adUnitId, String redirectUrl);
}
