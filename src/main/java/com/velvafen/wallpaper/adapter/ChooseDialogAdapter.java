/*
 * Feeds a string array into a dialog list, one row per entry with a text label and a checkbox
 * icon. The icon shows the selected drawable only at the position given as selectItem, and is
 * hidden on every row when showChoose is false.
 */
package com.velvafen.wallpaper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.wallpaper.R;

public class ChooseDialogAdapter extends BaseAdapter {

    private Activity activity;
    private String[] items;
    /**
     * Index of the row drawn as checked; a value that matches no position, such as -1, leaves
     * every row unchecked.
     */
    private int selectItem;
    private boolean showChoose;

    public ChooseDialogAdapter(Activity activity, boolean showChoose, String[] items,
                               int selectItem) {
        this.activity = activity;
        this.items = items;
        this.selectItem = selectItem;
        this.showChoose = showChoose;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its child lookups cached in a ViewHolder tag
        // only once, then reused for later positions.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dialog_choose, null);
            holder.tvName = convertView.findViewById(R.id.dialog_choose_tv);
            holder.ivIndex = convertView.findViewById(R.id.dialog_choose_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = items[position];
        holder.tvName.setText(name);
        // Icon and visibility are both set on every bind because a recycled row keeps whatever its
        // previous position gave it.
        holder.ivIndex.setBackgroundResource(
                selectItem == position ?
                        R.drawable.icon_checkbox_select :
                        R.drawable.icon_checkbox_unselect);
        holder.ivIndex.setVisibility(showChoose ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private ImageView ivIndex;
    }
}
