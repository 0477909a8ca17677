// Stand-in for the wheel view library's adapter (com.contrarywind.adapter.WheelAdapter), which no
// registry here serves.
package com.contrarywind.adapter;

/**
 * The items a {@link com.contrarywind.view.WheelView} shows.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
