package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields each char of the held string as its own single-character StringHolder.
 */
public final class StringCharIterator implements Iterator {
    public int index;
    public final StringHolder string;

    public StringCharIterator(StringHolder stringHolder) {
        this.string = stringHolder;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        // Length is read on each call rather than cached, so the bound follows the current value.
        return this.index < StringHolder.getValue(string).length();
    }

    @Override
    public final Object next() {
        int i = this.index;
        if (i < StringHolder.getValue(string).length()) {
            String str = StringHolder.getValue(string);
            this.index = i + 1;
            return new StringHolder(String.valueOf(str.charAt(i)));
        }
        throw new NoSuchElementException();
    }
}
