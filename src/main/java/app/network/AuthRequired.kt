/*
 * Marks functions with an annotation kept at runtime, so reflection can find it.
 */
package app.network

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthRequired
