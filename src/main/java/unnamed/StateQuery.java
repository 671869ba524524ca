/*
 * Read-only contract reporting whether something is ready, enabled and available.
 */
package unnamed;

public interface StateQuery {
  boolean isReady();

  boolean isEnabled();

  boolean isAvailable();
}
