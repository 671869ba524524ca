/*
 * Iterates a StringHolder's text one character at a time, yielding each character as a new
 * one-character StringHolder.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class StringCharIterator implements Iterator {
    public int index;
    public final StringHolder string;

    public StringCharIterator(StringHolder stringHolder) {
        this.string = stringHolder;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        // The length is read again on every call, not cached.
        return this.index < StringHolder.getValue(string).length();
    }

    @Override
    public final Object next() {
        if (this.index < StringHolder.getValue(string).length()) {
            String value = StringHolder.getValue(string);
            // For "ab" this yields holders of "a" and then "b"; a third next throws.
            return new StringHolder(String.valueOf(value.charAt(this.index++)));
        }
        throw new NoSuchElementException();
    }
}
