/*
 * Abstract Collection base that declares no members; subclasses supply every Collection method.
 */
package unnamed;

import java.util.Collection;

public abstract class BaseCollection<E> implements Collection<E> {

}
