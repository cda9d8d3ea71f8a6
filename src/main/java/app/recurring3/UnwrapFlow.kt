package app.recurring3

import io.realm.kotlin.notifications.SingleQueryChange
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper to unwrap the object carried by each change
 */
class UnwrapFlow(
    private val baseFlow: Flow<SingleQueryChange<Workspace>>
) : Flow<Workspace?> {

    override suspend fun collect(collector: FlowCollector<Workspace?>) {
        baseFlow.collect(ValueUnwrapCollector(collector))
    }
}

/**
 * Collector to unwrap the object carried by each change
 */
class ValueUnwrapCollector(
    private val collector: FlowCollector<Workspace?>
) : FlowCollector<SingleQueryChange<Workspace>> {

    override suspend fun emit(value: SingleQueryChange<Workspace>) {
        val item = value.obj
        collector.emit(item)
    }
}
