package app.modeltransaction.edit

/** What the model add screen's bottom sheet shows. */
internal enum class ModelAddSheetContent { None, Categories, Wallets, Currency, Icons }
