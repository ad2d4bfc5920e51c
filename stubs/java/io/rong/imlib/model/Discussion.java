// Stand-in for RongCloud's Discussion model (not served).
package io.rong.imlib.model;

public class Discussion {
    private final String name;

    public Discussion(String id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
