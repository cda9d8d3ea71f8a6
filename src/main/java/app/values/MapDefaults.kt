package app.values

object MapDefaults {
    /**
     * Ensures keys exist in the map and fills missing values
     * with default values provided by the mapping function.
     */
    fun <K, V> withDefaults(
        map: Map<K, V>,
        keyList: List<K>,
        defaultValueFactory: (K) -> V
    ): Map<K, V> {

        val newMap = map.toMutableMap()

        keyList.forEach { key ->
            newMap.putIfAbsent(
                key,
                defaultValueFactory(key)
            )
        }

        return newMap
    }
}
