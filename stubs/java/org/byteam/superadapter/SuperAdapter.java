// Stand-in for the list adapter library's base adapter: one layout, or one per view type, over a list held by reference.
package org.byteam.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Unlike the library's adapter, this stub has no header or footer views, so each adapter position
 * is the index into the list.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    private final Context context;
    private final List<T> items;
    private final int layoutResId;
    private final IMulItemViewType<T> mulItemViewType;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.mulItemViewType = null;
    }

    /** A null chooser means offerMultiItemViewType() gives it. */
    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        this.context = context;
        this.items = items;
        this.layoutResId = 0;
        this.mulItemViewType = mulItemViewType != null ? mulItemViewType : offerMultiItemViewType();
    }

    protected IMulItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mulItemViewType == null) return 0;
        return mulItemViewType.getItemViewType(position, items.get(position));
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = mulItemViewType == null ? layoutResId : mulItemViewType.getLayoutId(viewType);
        return new SuperViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, holder.getItemViewType(), position, items.get(position));
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);
}
