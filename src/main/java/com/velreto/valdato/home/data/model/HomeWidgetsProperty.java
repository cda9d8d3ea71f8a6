/*
 * Wraps the homeWidgets property of Workspace, not of HomeWidgetsDb, as a Kotlin mutable property
 * reference that links a workspace to its HomeWidgetsDb record.
 */
package com.velreto.valdato.home.data.model;

import com.velreto.valdato.workspace.data.local.db.model.Workspace;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class HomeWidgetsProperty extends MutablePropertyReference1Impl {
    public static final HomeWidgetsProperty INSTANCE = new HomeWidgetsProperty();

    @Override
    public Object get(Object receiver) {
        return ((Workspace) receiver).getHomeWidgets();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((Workspace) receiver).setHomeWidgets((HomeWidgetsDb) value);
    }

    HomeWidgetsProperty() {
        super(Workspace.class, "homeWidgets",
                "getHomeWidgets()Lcom/velreto/valdato/home/data/model/HomeWidgetsDb;", 0);
    }
}
