/*
 * Wraps the walletsWidget field of HomeWidgetsDb, of type WalletsWidget, as a Kotlin mutable
 * property reference whose shared INSTANCE forwards get and set to the record's accessors.
 */
package com.velreto.valdato.home.data.model;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class WalletsWidgetProperty extends MutablePropertyReference1Impl {
    public static final WalletsWidgetProperty INSTANCE = new WalletsWidgetProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getWalletsWidget();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setWalletsWidget((WalletsWidget) value);
    }

    WalletsWidgetProperty() {
        // The name and descriptor must stay in step with the getWalletsWidget accessor that get
        // uses.
        super(HomeWidgetsDb.class, "walletsWidget",
                "getWalletsWidget()Lcom/velreto/valdato/home/data/model/WalletsWidget;", 0);
    }
}
