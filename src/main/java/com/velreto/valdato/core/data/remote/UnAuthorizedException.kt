/*
 * A plain Exception subclass carrying an optional message and no other state.
 */
package com.velreto.valdato.core.data.remote

class UnAuthorizedException(message: String? = null) : Exception(message)
