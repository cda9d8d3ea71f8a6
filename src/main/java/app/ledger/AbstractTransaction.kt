/*
 * Gives Transaction a second name; both names denote the same type.
 */
package app.ledger

import app.transactions.Transaction

typealias AbstractTransaction = Transaction
