package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * Test helper: loads a test route table into ARouter's warehouse; the build registers only the
 * app's own tables.
 */
public final class RouteTables {

    private RouteTables() {
    }

    public static void load(IRouteRoot root) {
        root.loadInto(Warehouse.groupsIndex);
    }
}
