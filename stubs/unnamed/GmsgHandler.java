// Stand-in for the ads SDK's gmsg handler interface: handles one message from an ad web view.
package unnamed;

import java.util.Map;

public interface GmsgHandler {
    void handle(Object webView, Map params);
}
