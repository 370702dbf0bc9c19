/*
 * Callback for adding or removing a selected name in a multi-selection.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

public interface AddList {

    public void multiselection(String s);
    public void multiDelete(String s);

}
