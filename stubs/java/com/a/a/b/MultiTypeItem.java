// Stand-in for the multi-type list library's item interface (not served).
package com.a.a.b;

public interface MultiTypeItem {
    /** Span (size) of the item. */
    int getSpanSize();

    /** View type of the item. */
    int getLayoutType();
}
