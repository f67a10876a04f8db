// Stand-in for the list adapter library's multi-layout chooser: which layout each item uses.
package org.byteam.superadapter;

public interface IMulItemViewType<T> {
    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
