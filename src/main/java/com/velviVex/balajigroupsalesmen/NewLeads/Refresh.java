/*
 * Single-method callback; NewLeadsActivity implements it to reload its leads list.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

public interface Refresh {
    void onRefresh();
}
