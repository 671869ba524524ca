/*
 * Session built on BaseSession, passing it the session from SessionFactory.create().
 */
package unnamed;

public final class ConfigSession extends BaseSession implements Session {

  public ConfigSession(ConfigSource config) {
    super(
        SessionFactory.create());
  }
}
