/*
 * Result listener keeping only its source; onResult casts each value to ResultValue, throwing
 * ClassCastException for other types.
 */
package unnamed;

public final class SourceResultHandler implements ResultListener {

  public final Source source;

  public SourceResultHandler(Source source, final long timestamp, final int retryCount) {
    this.source = source;
  }

  @Override
  public final void onResult(Object value) {
    final ResultValue result = (ResultValue) value;
  }
}
