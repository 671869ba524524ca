/*
 * Pairs a data source with an optional ad web view host, and builds ExecutorWrapper objects that
 * bind a source to an executor.
 */
package unnamed;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public class ViewWrapper {
  public ViewWrapper(DataSource dataSource, AdWebView host) {
    this.dataSource = dataSource;
    this.host = host;
  }

  public final DataSource dataSource;

  public final AdWebView host;

  /**
   * Both getView and getViewOrNull return null when there is no host, otherwise the host's view.
   */
  public final View getView() {
    if (host == null) {
      return null;
    }
    return host.getView();
  }

  public final AdWebView getHost() {
    return host;
  }


  public final View getViewOrNull() {
    if (host != null) {
      return host.getView();
    }
    return null;
  }

  public final DataSource getDataSource() {
    return dataSource;
  }


  /**
   * Wraps the host, not dataSource, in a HostDataSource, with the caller's executor.
   */
  public final ExecutorWrapper withExecutor(Executor executor) {
    return new ExecutorWrapper(new HostDataSource(host),
                               executor);
  }

  public static final ExecutorWrapper fromDirectSource(DirectSource source) {
    // Both static factories and both set wrappers use Schedulers.DIRECT as the executor.
    return new ExecutorWrapper(source, Schedulers.DIRECT);
  }

  public static final ExecutorWrapper fromViewSource(ViewSource source) {
    return new ExecutorWrapper(source, Schedulers.DIRECT);
  }

  public Set wrapAsSet(EventSource source) {
    TaskExecutor executor = Schedulers.DIRECT;
    // Collections.singleton yields an immutable one-element set.
    return Collections.singleton(new ExecutorWrapper(source, executor));
  }

  public Set wrapAsSetAlt(EventSource source) {
    TaskExecutor executor = Schedulers.DIRECT;
    return Collections.singleton(new ExecutorWrapper(source, executor));
  }
}
