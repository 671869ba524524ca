// Stand-in for the ads SDK's ad web view: a WebView that is its own view.
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }
}
