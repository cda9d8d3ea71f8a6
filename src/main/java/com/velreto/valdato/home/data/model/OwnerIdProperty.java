/*
 * Wraps the String ownerId of HomeWidgetsDb as a Kotlin mutable property reference that forwards
 * get and set to its accessors.
 */
package com.velreto.valdato.home.data.model;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class OwnerIdProperty extends MutablePropertyReference1Impl {
    public static final OwnerIdProperty INSTANCE = new OwnerIdProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getOwnerId();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setOwnerId((String) value);
    }

    OwnerIdProperty() {
        super(HomeWidgetsDb.class, "ownerId", "getOwnerId()Ljava/lang/String;", 0);
    }
}
