// Stand-in for the obfuscated multi-type list library's row binder interface (not served).
package com.a.a.a;

import android.view.View;

public interface a<T> {
    /** Layout resource id of the row. */
    int a();

    /** Binds the item to the row view. */
    void a(View view, T item, int position);
}
