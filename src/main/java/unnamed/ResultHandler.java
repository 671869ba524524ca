/*
 * Result listener holding a source and a target; onResult casts each value to ResultValue, so any
 * other type throws ClassCastException.
 */
package unnamed;

public final class ResultHandler implements ResultListener {

  public final Source source;

  public final Target target;

  public ResultHandler(Source source, Target target) {
    this.source = source;
    this.target = target;
  }


  @Override
  public final void onResult(Object value) {
    final ResultValue result = (ResultValue) value;
  }
}
