package app.model.saver

/** The model form's income, as the first commit's saver.ModelIncomeSaver holds it. */
typealias IncomeSaverModel = saver.ModelIncomeSaver
