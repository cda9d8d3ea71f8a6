/*
 * Wraps the transactionsWidget field of HomeWidgetsDb, of type TransactionsWidget, as a Kotlin
 * mutable property reference, and its shared INSTANCE forwards get and set to the record's
 * accessors.
 */
package com.velreto.valdato.home.data.model;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class TransactionsWidgetProperty extends MutablePropertyReference1Impl {
    public static final TransactionsWidgetProperty INSTANCE = new TransactionsWidgetProperty();

    @Override
    public Object get(Object receiver) {
        // The receiver must be a HomeWidgetsDb, or the cast throws ClassCastException.
        return ((HomeWidgetsDb) receiver).getTransactionsWidget();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setTransactionsWidget((TransactionsWidget) value);
    }

    TransactionsWidgetProperty() {
        super(HomeWidgetsDb.class, "transactionsWidget",
                "getTransactionsWidget()Lcom/velreto/valdato/home/data/model/TransactionsWidget;", 0);
    }
}
