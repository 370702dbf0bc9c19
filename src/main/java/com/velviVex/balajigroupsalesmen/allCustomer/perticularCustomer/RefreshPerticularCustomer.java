package com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer;

/**
 * Lets a list row ask the screen that holds it to reload its list.
 */
public interface RefreshPerticularCustomer {
    /**
     * Returns nothing; the implementer reloads its list for the id it already holds.
     */
    void getId();
}
