// Stand-in for the mobile ads SDK's ad loader (the SDK is not served; known only by this name).
// Builder a(context, adUnitId): c(native ad listener), g(native ad options), e(ad listener),
// a() builds; a(request) loads on the main looper, no network: with an ad unit id a native ad
// with plain texts reaches the native ad listener, without one the ad listener gets an error.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class ky0 {
    public final a builder;

    private ky0(a builder) {
        this.builder = builder;
    }

    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(builder.adUnitId)) {
                if (builder.adListener != null) {
                    builder.adListener.e(new AdLoadError("Missing ad unit id"));
                }
            } else if (builder.nativeAdListener != null) {
                builder.nativeAdListener.a(new gd1(builder.adUnitId));
            }
        });
    }

    public static final class a {
        public final String adUnitId;
        public gd1.c nativeAdListener;
        public iy0 adListener;

        public a(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a c(gd1.c listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public a g(hd1 options) {
            return this;
        }

        public a e(iy0 listener) {
            this.adListener = listener;
            return this;
        }

        public ky0 a() {
            return new ky0(this);
        }
    }
}
