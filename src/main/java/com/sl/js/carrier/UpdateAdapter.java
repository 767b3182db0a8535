/*
 * Lists the description lines of the update prompt, one per row, recycling row views through a
 * holder kept as each row's tag. Spaces and line breaks are removed from each line before it is
 * shown.
 */
package com.sl.js.carrier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class UpdateAdapter extends BaseAdapter {
    List<String> items;
    Context context;
    /**
     * One holder field is shared for the whole adapter and is reassigned on every getView call.
     */
    ViewHolder holder;

    public UpdateAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated and bound only when there is no view to reuse; a reused row
        // already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_update, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All spaces and newlines are removed, so " fix  bug\n" is shown as "fixbug".
        holder.tvItemUpdate.setText(items.get(i).replace(" ", "").replace("\n", ""));
        return convertView;
    }

    static
    class ViewHolder {
        @BindView(R.id.tv_item_update)
        TextView tvItemUpdate;

        /**
         * Binding fills tvItemUpdate from the row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
