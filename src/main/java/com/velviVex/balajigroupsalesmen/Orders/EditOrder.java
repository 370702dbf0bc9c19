package com.velviVex.balajigroupsalesmen.Orders;

import com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem;

/**
 * Lets a main-order row ask its screen to open the edit dialog for that order.
 */
public interface EditOrder {
    /**
     * AllOrders implements this and publishes itself through its static editOrder field.
     */
    void onEdit(DataItem dataItem);
}
