package com.velreto.valdato.core.presentation.component.graphic

/** Which icons come first when the icons are sorted for a picker. */
enum class SortIconsScope {
    ExpenseCategoryScope,
    IncomeCategoryScope,
}
