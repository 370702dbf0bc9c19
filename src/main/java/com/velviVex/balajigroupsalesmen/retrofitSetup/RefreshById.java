/*
 * Callback contract: onRefresh receives an int position to act on.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

public interface RefreshById {
    void onRefresh(int pos);
}
