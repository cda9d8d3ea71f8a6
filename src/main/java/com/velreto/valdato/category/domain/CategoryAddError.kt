/*
 * Validation failures that adding a category can report, as DomainError values.
 */
package com.velreto.valdato.category.domain

import core.DomainError

enum class CategoryAddError : DomainError {
    EMPTY_NAME,
    MISSING_ICON,
    MISSING_PARENT_CATEGORY,
}
