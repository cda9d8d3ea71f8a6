package app.sam

import Qd.a_2
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class SamWithReceiverResolverImpl(
    storageManager: StorageManager,
    private val samResolvers: Iterable<*>,
) : a_2 {
    private val cache = storageManager.a()
}
