// Stand-in for the ads SDK's ad state, whose kind tells the app open ad's orientation.
package unnamed;

public final class AdState {
    public int kind;
}
