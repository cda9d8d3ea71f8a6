/*
 * Wraps the shortcutsWidget field of HomeWidgetsDb, of type ShortcutsWidget, as a Kotlin mutable
 * property reference whose shared INSTANCE forwards reads and writes to the record's accessors.
 */
package com.velreto.valdato.home.data.model;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class ShortcutsWidgetProperty extends MutablePropertyReference1Impl {
    public static final ShortcutsWidgetProperty INSTANCE = new ShortcutsWidgetProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getShortcutsWidget();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setShortcutsWidget((ShortcutsWidget) value);
    }

    ShortcutsWidgetProperty() {
        super(HomeWidgetsDb.class, "shortcutsWidget",
                "getShortcutsWidget()Lcom/velreto/valdato/home/data/model/ShortcutsWidget;", 0);
    }
}
