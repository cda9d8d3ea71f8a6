package app.home.compose

import kotlinx.coroutines.flow.Flow

class ArrayFactory<T>(private val flows: Array<out Flow<T>>) : () -> Array<T?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Array<T?> = arrayOfNulls<Any?>(flows.size) as Array<T?>
}
