package com.example.plusble.swipelayout;

/**
 * The SwipeAdapterInterface interface defines Methods for use with ListView, or GridView.
 */
public interface SwipeAdapterInterface {
    /**
     * Resource id of the swipe layout used by the item at position.
     */
    public int getSwipeLayoutResourceId(int position);
}
