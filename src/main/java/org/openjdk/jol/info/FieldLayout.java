package org.openjdk.jol.info;

/**
 * Field layout
 */
public class FieldLayout implements Comparable<FieldLayout> {

    private final FieldData f;
    private final long size;
    private final long offset;

    public FieldLayout(FieldData fieldData, long offset, long size) {
        this.f = fieldData;
        this.size = size;
        this.offset = offset;
    }

    /**
     * Returns the offset of the field
     *
     * @return offset, in bytes
     */
    public long offset() {
        return offset;
    }

    /**
     * Returns the size of the field
     *
     * @return size, in bytes
     */
    public long size() {
        return size;
    }

    /**
     * Returns the field class name
     *
     * @return field class name
     */
    public String typeClass() {
        return f.typeClass();
    }

    /**
     * Returns the host class name, i.e. the class that declared the field
     *
     * @return host class name
     */
    public String hostClass() {
        return f.hostClass();
    }

    /**
     * Returns the name of the field
     *
     * @return field name
     */
    public String name() {
        return f.name();
    }

    /**
     * Returns the user-friendly value, read safely from the object
     *
     * @param obj object to read from
     * @return user-friendly value
     */
    public String safeValue(Object obj) {
        return f.safeValue(obj);
    }

    /**
     * Equality uses offset alone, so two fields at the same offset compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldLayout that = (FieldLayout) o;

        if (offset != that.offset) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit offset into 32 bits, so 0x1_0000_0010 hashes to 0x11.
        return (int) (offset ^ (offset >>> 32));
    }

    @Override
    public int compareTo(FieldLayout o) {
        // Orders by offset, which matches equals.
        return Long.valueOf(offset).compareTo(o.offset);
    }

    @Override
    public String toString() {
        // Gives, for example, "A.x @12 (int, 4b)".
        return f.hostClass() + "." + f.name() + " @" + offset + " (" + typeClass() + ", " + size + "b)";
    }
}
