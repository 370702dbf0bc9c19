/*
 * Spinner adapter over an array of district rows. It shows each row's district name both in the
 * closed spinner and in its drop-down list.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;

/**
 * Spinner adapter that shows each district's name.
 */
public class DistSpinAdapter extends ArrayAdapter<DataItem> {

    public DistSpinAdapter(Context context, int resource, DataItem[] values) {
        super(context, resource, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super builds or reuses the row view and fills it from the item's toString. The cast
        // needs a resource whose root is a TextView, and the text is then replaced with the
        // district name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getDistrict());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getDistrict());
        return label;
    }
}
