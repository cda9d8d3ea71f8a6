package budget

import com.velreto.valdato.budget.data.local.db.model.Budget
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow

/** The budgets kept in Realm, as far as the premium status counts them. */
class BudgetRepository(private val realm: Realm) {

    fun observeCount(): Flow<Long> = realm.query<Budget>().count().asFlow()
}
