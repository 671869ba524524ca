/*
 * Iterator adapter that passes each element of a delegate through transform; hasNext and remove go
 * straight to the delegate.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public abstract class TransformingIterator implements Iterator {

  public final Iterator delegate;

  public TransformingIterator(Iterator delegate) {
    // A null delegate fails here at construction rather than on first use.
    Objects.requireNonNull(delegate);
    this.delegate = delegate;
  }

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  public abstract Object transform(Object next);

  @Override
  public final Object next() {
    return transform(delegate.next());
  }

  @Override
  public final void remove() {
    delegate.remove();
  }
}
