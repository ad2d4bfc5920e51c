// Stand-in for the multi-type list library's row binder interface (not served).
package com.a.a.a;

import android.view.View;

public interface ItemBinder<T> {
    /** Layout resource id of the row. */
    int getLayoutId();

    /** Binds the item to the row view. */
    void bindView(View view, T item, int position);
}
