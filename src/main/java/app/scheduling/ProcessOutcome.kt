package app.scheduling

/** What processing one due scheduled transaction did: turned it into a transaction, or left it (no wallet). */
enum class ProcessOutcome {
    Processed,
    Skipped,
}
