// Stand-in for RongCloud's RealTimeLocationConstant (not served): location sharing is never active here.
package io.rong.imlib.location;

public final class RealTimeLocationConstant {
    private RealTimeLocationConstant() {
    }

    public enum RealTimeLocationStatus {
        RC_REAL_TIME_LOCATION_STATUS_IDLE
    }
}
