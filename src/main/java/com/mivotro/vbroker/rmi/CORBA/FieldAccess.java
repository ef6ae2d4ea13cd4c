/*
 * Defines how the serializer reads and writes single field values of a Serializable object, where
 * a TypeDescriptor gives the class and a FieldDescriptor gives the field. It has a getter and a
 * setter for each primitive type and for Object, a way to allocate an instance, and per-class
 * write and read steps run against Java object streams. Instances are obtained through
 * Factory.getFieldAccess.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.TypeDescriptor;

interface FieldAccess
{
    void doWriteObject(java.io.ObjectOutputStream oos, TypeDescriptor td, java.io.Serializable o);

    int getInteger(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    byte getByte(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    long getLong(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    float getFloat(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    double getDouble(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    short getShort(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    char getChar(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    boolean getBoolean(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);
    Object getObject(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd);

    /**
     * Returns a new Serializable instance for the class that td describes.
     */
    java.io.Serializable doAllocObject(TypeDescriptor td);
    void doReadObject(java.io.ObjectInputStream ois, TypeDescriptor td, java.io.Serializable o);

    void setInteger(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, int value);
    void setByte(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, byte value);
    void setLong(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, long value);
    void setFloat(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, float value);
    void setDouble(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, double value);
    void setShort(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, short value);
    void setChar(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, char value);
    void setBoolean(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, boolean value);
        
    void setObject(TypeDescriptor td, java.io.Serializable o, FieldDescriptor fd, Object value);
}
