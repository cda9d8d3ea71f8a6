/*
 * Embedded Realm record pairing an optional chart with a position, which defaults to 999.
 */
package com.velreto.valdato.home.data.model

import com.velreto.valdato.chart.data.db.realm.model.Chart
import io.realm.kotlin.types.EmbeddedRealmObject

class ChartsWidget : EmbeddedRealmObject {
    var chart: Chart? = null

    var position: Int = 999
}
