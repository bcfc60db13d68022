/*
 * Writes constant pool entries into a byte buffer and hands out their indexes. UTF8 entries are
 * deduplicated by string value.
 */
package classfile;

import java.util.HashMap;

/**
 * The constant pool of a class file being written: entries are stored once, in order, and
 * numbered from 1.
 */
public final class ConstantPool {
    public final int version;
    private final ByteVector pool = new ByteVector();
    /**
     * Next index to hand out. It starts at 1 because class file constant pool indexes begin at 1.
     */
    private int count = 1;
    private final HashMap<String, Integer> utf8Indexes = new HashMap<>();

    public ConstantPool(int version) {
        this.version = version;
    }

    /**
     * Returns the index of the CONSTANT_Utf8 entry for value, adding it if it is not there yet.
     */
    public int addUtf8(String value) {
        Integer index = utf8Indexes.get(value);
        // A repeated string gets its first index back and writes nothing, so each distinct string
        // takes one entry.
        if (index != null) {
            return index;
        }
        pool.putByte(1);
        pool.putShort(0);
        pool.putUtf8(value, 0, 65535);
        utf8Indexes.put(value, count);
        return count++;
    }
}
