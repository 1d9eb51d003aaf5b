package org.openjdk.jol.vm;

import java.lang.reflect.Field;

/**
 * Virtual machine wrapper
 */
public interface VirtualMachine {

    /**
     * Get the size of given object
     * @param o object to measure
     * @return size, in bytes
     */
    public long sizeOf(Object o);

    /**
     * Get the size of given field type
     * @param type field type
     * @return size of field, in bytes
     */
    public long sizeOfField(String type);

    /**
     * Return the address of given object
     * @param o object to measure
     * @return address
     */
    public long addressOf(Object o);

    /**
     * Return the offset of given field
     * @param f field
     * @return offset, in bytes
     */
    public long fieldOffset(Field f);

    /**
     * Return array base offset
     * @param clazzName array class
     * @return base offset, in bytes
     */
    public int arrayBaseOffset(String clazzName);

    /**
     * Return array scale, i.e. address delta between
     * two adjacent array elements
     * @param clazzName array class
     * @return scale, in bytes
     */
    public int arrayIndexScale(String clazzName);

    /**
     * Object element address alignment
     * @return alignment, in bytes
     */
    public int objectAlignment();

    /**
     * Total object header size
     * @return object header size, in bytes
     */
    public int objectHeaderSize();

    /**
     * Total array header size
     * @return array header size, in bytes
     */
    public int arrayHeaderSize();

    /**
     * Read an integer from object, directly from memory
     * @param obj object to read from
     * @param offset offset to read at
     * @return data
     */
    public int getInt(Object obj, long offset);

    /**
     * Return the VM details
     * @return the verbose string
     */
    public String details();

}
