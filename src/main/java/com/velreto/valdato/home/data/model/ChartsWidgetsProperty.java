/*
 * Wraps the chartsWidgets RealmList of HomeWidgetsDb as a Kotlin mutable property reference, with
 * a single shared INSTANCE that forwards get and set to the object's accessors.
 */
package com.velreto.valdato.home.data.model;

import io.realm.kotlin.types.RealmList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class ChartsWidgetsProperty extends MutablePropertyReference1Impl {
    public static final ChartsWidgetsProperty INSTANCE = new ChartsWidgetsProperty();

    @Override
    public Object get(Object receiver) {
        // Any receiver that is not a HomeWidgetsDb throws ClassCastException here, and the same
        // holds in set.
        return ((HomeWidgetsDb) receiver).getChartsWidgets();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setChartsWidgets((RealmList) value);
    }

    ChartsWidgetsProperty() {
        super(HomeWidgetsDb.class, "chartsWidgets", "getChartsWidgets()Lio/realm/kotlin/types/RealmList;", 0);
    }
}
