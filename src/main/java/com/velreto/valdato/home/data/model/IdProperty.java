/*
 * Wraps the RealmUUID id of HomeWidgetsDb as a Kotlin mutable property reference whose get and set
 * forward to the record's accessors.
 */
package com.velreto.valdato.home.data.model;

import io.realm.kotlin.types.RealmUUID;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class IdProperty extends MutablePropertyReference1Impl {
    public static final IdProperty INSTANCE = new IdProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getId();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setId((RealmUUID) value);
    }

    IdProperty() {
        super(HomeWidgetsDb.class, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0);
    }
}
