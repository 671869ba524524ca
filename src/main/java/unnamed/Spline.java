/*
 * Abstract curve evaluator that fills value or derivative arrays from a start position, or returns
 * one value for a position and index.
 */
package unnamed;

public abstract class Spline {

  public abstract void fillValues(double start, double[] result);

  public abstract void fillFloatValues(double start, float[] result);

  public abstract double valueAt(double valueObject, int xNumber);

  public abstract void fillDerivatives(double start, double[] result);
}
