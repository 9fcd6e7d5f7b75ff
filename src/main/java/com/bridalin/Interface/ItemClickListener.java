/*
 * Object and View here are type parameters, not the library classes.
 */
package com.bridalin.Interface;

public interface ItemClickListener<Object,View> {
    void onItemClicked(Object item, View view);
}
