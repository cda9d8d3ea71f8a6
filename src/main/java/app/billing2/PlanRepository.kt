/*
 * Stores a plan name as one string preference in the billing DataStore. It reads the name as a
 * flow that defaults to "Free" and writes it through a suspend setter.
 */
package app.billing2

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import app.common.preferenceFlow
import app.common.savePreference

class PlanRepository(context: Context) {
    private val dataStore = context.billingDataStore

    companion object {
        private val PLAN_KEY = stringPreferencesKey("plan")
    }

    val planFlow = preferenceFlow(
        dataStore = dataStore,
        defaultsTo = "Free",
        key = PLAN_KEY
    )

    /**
     * Overwrites the stored plan under PLAN_KEY, and planFlow then carries the new value.
     */
    suspend fun setPlan(plan: String) = savePreference(dataStore, PLAN_KEY, plan)
}
