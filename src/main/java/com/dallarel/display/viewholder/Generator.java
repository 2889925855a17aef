/*
 * Creates view holders for one layout and holder class and caches them on their root views.
 * Holders are kept in one map stored under a single view tag and keyed by holder class name. A
 * view can therefore carry holders of several classes, and a recycled view returns its existing
 * holder instead of a new one. Holders are built reflectively through a one-View constructor. The
 * generator parcels as class name plus layout id, and GeneratorCreator rebuilds it.
 */
package com.dallarel.display.viewholder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class Generator<T extends IViewHolder> implements IGenerator<T>{
    
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2. This value's top byte is 2,
     * so it is accepted.
     */
    public static final int HOLDER_TAG_KEY = 0x02000000;
    public static final String HOLDER_MAP_KEY = "VIEW_HOLDER:";
    
    @SuppressWarnings("unchecked")
    public static <E extends IViewHolder> E findHolder(View view, Class<E> clazz){
        String key = Generator.HOLDER_MAP_KEY + clazz.getName();
        HashMap<String, IViewHolder> map = (HashMap<String, IViewHolder>) view.getTag(Generator.HOLDER_TAG_KEY);
        if (map == null) return null;
        return (E) map.get(key);
    }
    
    /**
     * The map is created on first use. A second holder of the same class replaces the first.
     */
    public static void putHolder(View view, IViewHolder holder){
        @SuppressWarnings("unchecked")
        HashMap<String, IViewHolder> map = (HashMap<String, IViewHolder>) view.getTag(Generator.HOLDER_TAG_KEY);
        if (map == null){
            map = new HashMap<String, IViewHolder>();
            view.setTag(Generator.HOLDER_TAG_KEY, map);
        }
        map.put(Generator.HOLDER_MAP_KEY + holder.getClass().getName(), holder);
    }
    
    /**
     * Requires a constructor taking exactly one View. setAccessible allows protected ones, such as
     * the holder base classes'. Any failure, including a missing constructor, is rethrown as a
     * RuntimeException naming the class.
     */
    protected static <E extends IViewHolder> E newInstance(View view, final Class<E> holderClass){
        try {
            Constructor<E> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException("Error in initializing: " + holderClass.getName(), e);
        }
    }
    
    /**
     * Reuses the view's holder of this class if there is one, else constructs one. putHolder runs
     * in both cases; for a found holder it rewrites the same entry.
     */
    protected static <E extends IViewHolder> E generate(View view, final Class<E> holderClass){
        E holder = findHolder(view, holderClass);
        if (holder == null){
            holder =  newInstance(view, holderClass);
        }
        putHolder(view, holder);
        return holder;
    }
    
    /**
     * Always inflates a fresh view. parent only supplies layout params, since attachToRoot is
     * false. A new holder is built and stored on it.
     */
    protected static <E extends IViewHolder> E generate(LayoutInflater inflater, int layoutID, ViewGroup parent, final Class<E> holderClass){
        View view = inflater.inflate(layoutID, parent, false);
        E holder = newInstance(view, holderClass);
        putHolder(view, holder);
        return holder;
    }

    private final Class<T> holderClass;
    private final int layoutID;

    public Generator(Class<T> clazz, int layoutID){
        holderClass = clazz;
        this.layoutID  = layoutID;
    }


    @Override
    public T generate(View view) {
        return generate(view, holderClass);
    }


    @Override
    public T generate(LayoutInflater inflater, ViewGroup parent) {
        return generate(inflater, layoutID, parent, holderClass);
    }
    
    
    @Override
    public Class<T> getHolderClass() {
        return holderClass;
    }

    //Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the class name and layout id are written. GeneratorCreator reads them back in this
        // order.
        dest.writeString(holderClass.getName());
        dest.writeInt(layoutID);
    }

    public static final Parcelable.Creator<Generator> CREATOR = 
            new GeneratorCreator();
}
