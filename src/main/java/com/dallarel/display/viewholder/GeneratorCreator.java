/*
 * Rebuilds a Generator from a parcel by reading the holder class name and layout id in the order
 * writeToParcel wrote them, then loading the class.
 */
package com.dallarel.display.viewholder;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneratorCreator implements Parcelable.Creator<Generator>{

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Generator createFromParcel(Parcel source) {
        String holderClassName = source.readString();
        int layoutID = source.readInt();
        Class holderClass = null;
        try{
            // The class loader that loaded this creator must be able to see the holder class. A
            // missing class is rethrown as a RuntimeException with the name.
            holderClass = getClass().getClassLoader().loadClass(holderClassName);
        }catch (ClassNotFoundException e){
            throw new RuntimeException("Can not init Generator: " + holderClassName, e);
        }
        return new Generator(holderClass, layoutID);
    }

    @Override
    public Generator[] newArray(int size) {
        return new Generator[size];
    }

}
