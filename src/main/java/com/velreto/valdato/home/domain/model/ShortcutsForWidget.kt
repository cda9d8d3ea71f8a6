/*
 * Enum of the nine shortcut kinds a home widget can offer, declared in a fixed order.
 */
package com.velreto.valdato.home.domain.model

enum class ShortcutsForWidget{
    Wallets,
    Categories,
    Budgets,
    Diary,
    Charts,
    Stats,
    Models,
    RecurringTransactions,
    Workspaces,
}
