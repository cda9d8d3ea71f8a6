package usecase

private const val MOST_USED_CATEGORIES_COUNT = 5

/** The items used most often, first the most used; ties keep the order of first use. */
internal fun <T> List<T>.mostUsed(key: (T) -> Any): List<T> =
    groupBy(key)
        .values
        .sortedByDescending { it.size }
        .take(MOST_USED_CATEGORIES_COUNT)
        .map { it.first() }
