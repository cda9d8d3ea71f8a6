/*
 * Actions the workspace screen reports: select by id, create by name, dismiss the premium card.
 */
package app.workspace

sealed interface WorkspaceSwitcherEvent {
    data class SelectWorkspace(val id: String) : WorkspaceSwitcherEvent
    data class CreateWorkspace(val name: String) : WorkspaceSwitcherEvent
    data class DismissPremium(val keepHidden: Boolean) : WorkspaceSwitcherEvent
}
