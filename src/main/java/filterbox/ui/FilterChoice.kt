package filterbox.ui

import app.common.UiText

/** A choice of an expandable filter row, shown by its [definition]. */
interface FilterChoice {
    val definition: UiText
}
