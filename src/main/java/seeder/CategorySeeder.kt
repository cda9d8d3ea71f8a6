/*
 * Declares one suspend call that inserts the default categories and returns a List of Any.
 */
package seeder

interface CategorySeeder {
    suspend fun insertDefaults(): List<Any>
}
