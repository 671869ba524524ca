// Stand-in for the SDK's byte iterator base: an Iterator of bytes read without boxing through nextByte.
package unnamed;

import java.util.Iterator;

public abstract class AbstractByteIterator implements Iterator<Byte> {
    public abstract byte nextByte();

    @Override
    public final Byte next() {
        return nextByte();
    }
}
