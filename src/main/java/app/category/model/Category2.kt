/*
 * Category2 is only another name for Category, so the two are interchangeable.
 */
package app.category.model

typealias Category2 = Category
