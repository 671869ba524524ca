// Stand-in for the mobile ads SDK's video options (the SDK is not served; known only by this
// name). Builder a: b(startMuted), a() builds.
package unnamed;

public final class ez0 {
    private ez0() {
    }

    public static final class a {
        public a b(boolean startMuted) {
            return this;
        }

        public ez0 a() {
            return new ez0();
        }
    }
}
