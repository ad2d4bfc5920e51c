// Stand-in for the obfuscated multi-type list library's item interface (not served).
package com.a.a.b;

public interface a {
    /** Span (size) of the item. */
    int d();

    /** View type of the item. */
    int e();
}
