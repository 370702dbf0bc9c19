/*
 * Adapter for a list of remark items; each row shows a name with a checkbox. Toggling a box
 * reports the name through AddList.multiselection or multiDelete, so the owner keeps the set of
 * selected names. Check state is kept per position in checkedItems.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;

import java.util.List;

public class ListAdapter extends ArrayAdapter<DataItem> {

    private Context mContext;
    /**
     * Rows always inflate this layout; the resource passed to the constructor goes only to the
     * superclass.
     */
    private int resourceLayout = R.layout.select_remark_layout;
    AddList refreshPerticularCustomer;
    /**
     * Positions never toggled read as false.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();

    public ListAdapter(Context context, int resource, List<DataItem> items, AddList refreshPerticularCustomer) {
        super(context, resource, items);
        mContext = context;

        this.refreshPerticularCustomer=refreshPerticularCustomer;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every time; convertView is not reused.
        LayoutInflater vi;
        vi = LayoutInflater.from(mContext);
        View v = vi.inflate(resourceLayout, null);

        DataItem p = getItem(position);

        // A null item returns the bare inflated row with no text and no listener.
        if (p != null) {
            TextView name = v.findViewById(R.id.nameall);
            CheckBox selectRemark = v.findViewById(R.id.selectRemark);

            name.setText(p.getName());

            // Each toggle adds or removes the row's name immediately. Rows are rebuilt on scroll,
            // so the check state is kept per position in checkedItems and restored before the
            // listener is set.
            selectRemark.setChecked(checkedItems.get(position));
            selectRemark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Recorded before the callback, so a row rebuilt later shows the new state.
                    checkedItems.put(position, isChecked);
                    if (selectRemark.isChecked()){
                        refreshPerticularCustomer.multiselection(p.getName());
                    }else {
                        refreshPerticularCustomer.multiDelete(p.getName());
                    }


                }
            });
        }

        return v;
    }


}
