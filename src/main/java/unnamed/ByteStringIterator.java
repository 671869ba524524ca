/*
 * Walks a byte sequence from index 0 upward, one byte per nextByte call.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ByteStringIterator extends AbstractByteIterator {
    public int position = 0;
    public final int size;
    public final ByteSequence bytes;

    public ByteStringIterator(ByteSequence byteString) {
        this.bytes = byteString;
        // The size is fixed at construction, so the iterator reads indexes 0 to size-1 and then
        // throws NoSuchElementException.
        this.size = byteString.size();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final byte nextByte() {
        if (this.position < this.size) {
            return this.bytes.byteAt(this.position++);
        }
        throw new NoSuchElementException();
    }
}
