/*
 * Declares an interface with no members.
 */
package components

interface MembersInjector
