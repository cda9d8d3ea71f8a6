package app.model.saver

/** The model form's expense, as the first commit's saver.ModelExpenseSaver holds it. */
typealias ExpenseSaverModel = saver.ModelExpenseSaver
