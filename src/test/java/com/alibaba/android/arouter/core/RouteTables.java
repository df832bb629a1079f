package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * Test helper: loads route tables into ARouter's warehouse, as its init does from the class list
 * it finds in the app's dex files (which a JVM run has none of).
 */
public final class RouteTables {

    private RouteTables() {
    }

    public static void load(IRouteRoot root) {
        root.loadInto(Warehouse.groupsIndex);
    }

    public static void load(IProviderGroup providers) {
        providers.loadInto(Warehouse.providersIndex);
    }
}
