// Stand-in for the SDK's immutable byte string: its size and the byte at an index.
package unnamed;

public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
