/*
 * Four empty interfaces with no members, declared side by side.
 */
package entry

interface AppInjector

interface FragmentInjector

interface ScreenInjector

interface ViewInjector
