package app.modeltransaction.edit

import app.category.mapper.CategoryUiMapper
import app.category.model.Category2

internal class CurrencyMapper : suspend (List<Category2>) -> List<Any?> {
    override suspend fun invoke(list: List<Category2>): List<Any?> = list.map {
        CategoryUiMapper.map(it)
    }
}
