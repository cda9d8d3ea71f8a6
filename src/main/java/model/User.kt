/*
 * Holds a user's name and email, either of which may be null.
 */
package model

data class User(
    val name: String?,
    val email: String?
)
