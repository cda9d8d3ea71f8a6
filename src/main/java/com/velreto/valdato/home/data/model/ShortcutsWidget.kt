/*
 * Embedded Realm data, saved only inside a parent object, keeping all shortcuts in one string plus
 * a position.
 */
package com.velreto.valdato.home.data.model

import io.realm.kotlin.types.EmbeddedRealmObject

public class ShortcutsWidget : EmbeddedRealmObject {
    public var `shortcuts`: String = ""

    public var `position`: Int = 999
}
