/*
 * Lets code that holds a Kotlin mutable property reference read or replace the budgetsWidget
 * RealmList on a HomeWidgetsDb, through the one shared INSTANCE.
 */
package com.velreto.valdato.home.data.model;

import io.realm.kotlin.types.RealmList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class BudgetsWidgetProperty extends MutablePropertyReference1Impl {
    public static final BudgetsWidgetProperty INSTANCE = new BudgetsWidgetProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getBudgetsWidget();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setBudgetsWidget((RealmList) value);
    }

    BudgetsWidgetProperty() {
        // The name and getter descriptor identify the property for reflection, so they must match
        // the accessor that get calls.
        super(HomeWidgetsDb.class, "budgetsWidget", "getBudgetsWidget()Lio/realm/kotlin/types/RealmList;", 0);
    }
}
