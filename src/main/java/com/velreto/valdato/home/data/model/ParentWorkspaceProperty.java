/*
 * Wraps parentWorkspace of HomeWidgetsDb as a read-only Kotlin property reference, so it overrides
 * get but has no set.
 */
package com.velreto.valdato.home.data.model;

import kotlin.jvm.internal.PropertyReference1Impl;

final class ParentWorkspaceProperty extends PropertyReference1Impl {
    public static final ParentWorkspaceProperty INSTANCE = new ParentWorkspaceProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getParentWorkspace();
    }

    ParentWorkspaceProperty() {
        // Per the descriptor, the getter returns a RealmResults query result.
        super(HomeWidgetsDb.class, "parentWorkspace", "getParentWorkspace()Lio/realm/kotlin/query/RealmResults;", 0);
    }
}
