/*
 * Application subclass whose getInstance casts the base class's shared instance to this type.
 */
package com.zenrevex.ipai;

import com.braledex.base.BaseApplication;

/**
 * 应用入口
 */
public class IpaiApplication extends BaseApplication {

    public static IpaiApplication getInstance() {
        return (IpaiApplication) instance;
    }
}
