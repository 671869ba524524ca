// Stand-in for the ads SDK's provider of the request token.
package unnamed;

public interface TokenProvider {
    Token provideToken();
}
