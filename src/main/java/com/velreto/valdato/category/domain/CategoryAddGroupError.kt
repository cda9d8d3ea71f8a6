/*
 * Validation failures for adding a category group; it has no parent-category case.
 */
package com.velreto.valdato.category.domain

import core.DomainError

enum class CategoryAddGroupError : DomainError {
    EMPTY_NAME,
    MISSING_ICON,
}
