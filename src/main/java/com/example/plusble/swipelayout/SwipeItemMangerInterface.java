package com.example.plusble.swipelayout;

import java.util.List;

/**
 * The SwipeItemMangerInterface interface defines methods that has to be implemented in order to
 * provide SwipeItemMangerImpl.
 */
public interface SwipeItemMangerInterface {

    /**
     * open an item whose position equals to @position param
     *
     * @param position
     */
    public void openItem(int position);

    /**
     * close item whose position equals to @position param.
     *
     * @param position
     */
    public void closeItem(int position);

    /**
     * close all items except the given layout.
     *
     * @param layout
     */
    public void closeAllExcept(SwipeLayout layout);

    /**
     * get all open item positions.
     */
    public List<Integer> getOpenItems();

    /**
     * get all opened layout.
     */
    public List<SwipeLayout> getOpenLayouts();

    /**
     * remove show layout
     *
     * @param layout
     */
     public void removeShownLayouts(SwipeLayout layout);

    /**
     * set item duplicate mode
     *
     * @param mode
     */
    public void setMode(SwipeItemMangerImpl.Mode mode);

    /**
     * return the current mode.
     */
    public SwipeItemMangerImpl.Mode getMode();
    
    /**
     * Tells whether the item at position is open. Like openItem and closeItem, it is keyed by
     * adapter position rather than by layout.
     */
    public boolean isOpen(int position);
}
