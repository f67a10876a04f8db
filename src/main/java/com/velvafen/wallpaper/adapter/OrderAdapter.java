/*
 * Drives a channel ordering screen over one list whose entries supply their own layout id as the
 * view type. The list is read as: index 0 a divider, indices 1 through selectedSize the selected
 * channels, index selectedSize+1 a second divider, and then the unselected channels. Taps move
 * channels across that boundary with itemMove, adjust selectedSize, and persist both name lists
 * with saveOrder. Outside edit mode, a tap on a selected channel posts an OrderSelectEvent and
 * finishes the activity. The caller must set selectedSize to match the list before any tap or
 * save.
 */
package com.velvafen.wallpaper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.wallpaper.R;
import com.velvafen.wallpaper.activity.OrderActivity;
import com.velvafen.wallpaper.bean.ChannelBean;
import com.velvafen.wallpaper.bean.eventbus.OrderSelectEvent;
import com.velvafen.wallpaper.utils.UserSettings;
import com.google.gson.Gson;
import com.jie.tool.util.LibSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OrderActivity activity;
    private List<ChannelBean> data;

    /**
     * Number of leading selected channels that cannot be removed; with 1, only the channel at
     * position 1 is locked.
     */
    public static final int MIN_SIZE = 1;  // 必选个数
    private int selectedSize;          // 已选个数

    /**
     * Edit flag; setModify only stores it, so rows show the new state the next time they are
     * bound.
     */
    private boolean modify = false;

    public  OrderAdapter(OrderActivity activity, List<ChannelBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id returned by getItemViewType, so it is inflated directly
        // and also picks the holder class.
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        if (viewType == R.layout.item_order) {
            return new ChannelHolder(view);
        } else if (viewType == R.layout.view_order_selected) {
            return new SelectedHolder(view);
        } else {
            return new UnselectedHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelHolder) {
            setChannel((ChannelHolder) holder, data.get(position));
        }
        if (holder instanceof SelectedHolder) {
            ((SelectedHolder) holder).tvSelect.setText(modify ? "拖动排序" : "点击进入分类");
        }
    }

    private void setChannel(final ChannelHolder holder, final ChannelBean bean) {
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with selectedSize 3: positions 1 to 3 count as selected, position 1 is
                // locked, positions 2 and 3 are removable in edit mode, and positions from 5 up
                // are unselected.
                if (holder.getLayoutPosition() < selectedSize + 1) { // 点击已选item时
                    if (holder.getLayoutPosition() > MIN_SIZE) {    // 非必选item
                        if (modify) {   // 编辑状态
                            removeFromSelected(holder);
                            saveOrder();
                        } else {       // 非编辑状态 跳转
                            // The event carries the channel name, and the screen closes only when
                            // activity.isLunch() returns false.
                            if (!activity.isLunch()) {
                                EventBus.getDefault().post(new OrderSelectEvent(bean.getName()));
                                activity.finish();
                            }
                        }
                    } else {           // 必选item
                        if (!modify) {
                            if (!activity.isLunch()) {
                                EventBus.getDefault().post(new OrderSelectEvent(bean.getName()));
                                activity.finish();
                            }
                        }
                    }
                } else {               // 未选item 添加至已选
                    // Example: with selectedSize 3 and a tap at position 6, selectedSize becomes 4
                    // and itemMove(6, 4) bubbles the channel to position 4, pushing the divider to
                    // 5. Refreshing position 4 then updates its icon.
                    selectedSize++;
                    itemMove(holder.getLayoutPosition(), selectedSize);
                    notifyItemChanged(selectedSize);
                    saveOrder();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses so they trigger nothing else.
                return true;
            }
        });
        if (holder.getLayoutPosition() > selectedSize) { // 未选item
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.icon_channel_add);
            holder.itemView.setBackgroundResource(R.drawable.btn_channel_item);
        } else {  // 已选items
            holder.itemView.setBackgroundResource(R.drawable.btn_channel_item);
            // Position minus one is the channel's rank among the selected ones, so rank 0
            // (position 1) hides its icon.
            if (holder.getLayoutPosition() - 1 < MIN_SIZE) { // 不可删除
                holder.icon.setVisibility(View.GONE);
            } else {                                         // 可删除
                // Removable selected channels show a delete icon only in edit mode; resource 0
                // clears the image otherwise.
                holder.icon.setImageResource(modify ? R.drawable.icon_channel_delete : 0);
                holder.icon.setVisibility(modify ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void removeFromSelected(ChannelHolder holder) {
        int position = holder.getLayoutPosition();
        holder.icon.setVisibility(View.GONE);
        // Example: with selectedSize 3 and a tap at position 2, itemMove(2, 4) carries the channel
        // past the divider to position 4, and the divider lands on 3. After the decrement,
        // selectedSize 2 puts the divider at 2 + 1 again. The range change rebinds position 4 so
        // it shows the add icon.
        itemMove(position, selectedSize + 1);
        notifyItemRangeChanged(selectedSize + 1, 1);
        selectedSize--;
    }

    /**
     * Moves one element by adjacent swaps so everything in between shifts one step, matching the
     * single notifyItemMoved. When from equals to, nothing moves but the notification is still
     * sent.
     */
    public void itemMove(int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutId();
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public class ChannelHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;

        public ChannelHolder(View view) {
            super(view);
            name = view.findViewById(R.id.channel_name);
            icon = view.findViewById(R.id.channel_icon);
        }
    }

    class UnselectedHolder extends RecyclerView.ViewHolder {
        public UnselectedHolder(View view) {
            super(view);
        }
    }

    class SelectedHolder extends RecyclerView.ViewHolder {
        private TextView tvSelect;
        public SelectedHolder(View view) {
            super(view);
            tvSelect = view.findViewById(R.id.tv_select);
        }
    }

    private List<String> getSelectList() {
        List<String> list = new ArrayList<>();
        if (data.size() > 0) {
            // Collects names at positions 1 through selectedSize, skipping the first divider.
            for (int i = 1; i < selectedSize + 1; i++) {
                list.add(data.get(i).getName());
            }
        }
        return list;
    }

    private List<String> getUnSelectedList() {
        List<String> list = new ArrayList<>();
        if (data.size() > 0) {
            // Starts just past the second divider at selectedSize + 1.
            for (int i = selectedSize + 2; i < data.size(); i++) {
                list.add(data.get(i).getName());
            }
        }
        return list;
    }

    public void saveOrder() {
        List<String> selectList = getSelectList();
        List<String> unSelectedList = getUnSelectedList();
        // Both lists are stored as JSON arrays of channel names.
        LibSPUtil.getInstance().put(UserSettings.ORDER_SELECTED, new Gson().toJson(selectList));
        LibSPUtil.getInstance().put(UserSettings.ORDER_UNSELECTED, new Gson().toJson(unSelectedList));
    }
}
