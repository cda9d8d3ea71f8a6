/*
 * Enum of two onboarding input kinds: wallet data and category data.
 */
package com.velreto.valdato.on_boarding.presentation

enum class InsertData {
    Wallet,
    Category
}
