/*
 * Implements SamConversionResolver around an iterable of resolvers and builds a nullable-value
 * cache from the given storage manager.
 */
package app.sam

import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class SamWithReceiverResolverImpl(
    storageManager: StorageManager,
    private val samResolvers: Iterable<*>,
) : SamConversionResolver {
    private val cache = storageManager.createCacheWithNullableValues<Any, Any>()
}
