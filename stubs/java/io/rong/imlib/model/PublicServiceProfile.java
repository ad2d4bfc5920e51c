// Stand-in for RongCloud's PublicServiceProfile model (not served).
package io.rong.imlib.model;

public class PublicServiceProfile {
    private final String name;

    public PublicServiceProfile(String targetId, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
