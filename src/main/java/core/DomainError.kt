/*
 * Marker interface for domain errors; it declares no members.
 */
package core

interface DomainError
