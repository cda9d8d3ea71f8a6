/*
 * Wraps the modelsWidget field of HomeWidgetsDb, which holds the embedded ModelsWidget, as a
 * Kotlin mutable property reference with one shared INSTANCE.
 */
package com.velreto.valdato.home.data.model;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

final class ModelsWidgetProperty extends MutablePropertyReference1Impl {
    public static final ModelsWidgetProperty INSTANCE = new ModelsWidgetProperty();

    @Override
    public Object get(Object receiver) {
        return ((HomeWidgetsDb) receiver).getModelsWidget();
    }

    @Override
    public void set(Object receiver, Object value) {
        ((HomeWidgetsDb) receiver).setModelsWidget((ModelsWidget) value);
    }

    ModelsWidgetProperty() {
        // The descriptor names getModelsWidget returning ModelsWidget, which matches the accessor
        // and cast used in get and set.
        super(HomeWidgetsDb.class, "modelsWidget",
                "getModelsWidget()Lcom/velreto/valdato/home/data/model/ModelsWidget;", 0);
    }
}
