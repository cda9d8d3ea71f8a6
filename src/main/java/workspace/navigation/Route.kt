/*
 * Holds the route strings for the workspace screens. The AddWorkspace pattern has a workspaceId
 * placeholder, which withWorkspaceId fills with a concrete value.
 */
package workspace.navigation

sealed class Route(val route: String) {
    data object Root: Route("workspace")
    data object Main: Route("workspace_main_screen")
    data object AddWorkspace: Route("workspace_add_screen/?workspaceId={workspaceId}") {
        fun withWorkspaceId(workspaceId: String): String {
            return "workspace_add_screen/?workspaceId=$workspaceId"
        }
    }
}
