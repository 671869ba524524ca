package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates bytes of a sequence whose size is captured once at construction.
 */
public final class ByteStringIterator extends AbstractByteIterator {
    public int position = 0;
    public final int size;
    public final ByteSequence bytes;

    public ByteStringIterator(ByteSequence byteString) {
        this.bytes = byteString;
        this.size = byteString.size();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final byte nextByte() {
        int i = this.position;
        // Position advances only when a byte is available, so a failed call leaves the iterator
        // unchanged.
        if (i < this.size) {
            this.position = i + 1;
            return this.bytes.byteAt(i);
        }
        throw new NoSuchElementException();
    }
}
