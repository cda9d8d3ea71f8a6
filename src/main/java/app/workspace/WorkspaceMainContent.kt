/*
 * Lays out the workspace screen: an app bar with an add action, then either a loading indicator or
 * a lazy list of workspace cards, which may be headed by a premium card. The screen holds no state
 * of its own; everything comes from uiState and premiumPlan. Every action leaves either as a
 * WorkspaceSwitcherEvent through onEvent or as a route string through onNavigate.
 */
package app.workspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.spacing
import billing.Plan
import com.velreto.valdato.R
import valdato.component.LoadingIndicator
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToButton
import valdato.component.ValdaToOutlinedButton
import workspace.components.WorkspaceCard
import workspace.navigation.Route

/**
 * The workspaces: the selected one is checked, a check selects another; adding one is open while the plan allows
 * more workspaces, else the premium card says why (unless the user hid it).
 */
@Composable
fun WorkspaceMainContent(
    uiState: WorkspaceSwitcherState,
    premiumPlan: Plan,
    onEvent: (WorkspaceSwitcherEvent) -> Unit,
    onNavigate: (String) -> Unit,
    appBarPadding: PaddingValues,
) {
    // Read once per composition and used twice: to enable the add action and to decide whether the
    // premium card shows.
    val canSaveMoreWorkspaces = premiumPlan.canSaveMoreWorkspaces()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(appBarPadding)
    ) {
        ValdaToAppBar(
            title = { Text(text = stringResource(R.string.workspaces)) },
            actions = listOf(
                {
                    // Disabled once the plan allows no more workspaces. Editing a card opens the
                    // same AddWorkspace route, with that card's id.
                    IconButton(
                        onClick = { onNavigate(Route.AddWorkspace.withWorkspaceId("")) },
                        enabled = canSaveMoreWorkspaces,
                    ) {
                        Icon(Icons.Default.Add, contentDescription = stringResource(R.string.workspace_add_title))
                    }
                },
            )
        )
        // While loading, only the indicator shows below the app bar and the list is not composed.
        if (uiState.isLoading) {
            LoadingIndicator()
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(MaterialTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
            ) {
                // The card needs both isPremium from the state and the plan's limit to be reached.
                // Its fixed key must differ from every workspace id, since LazyColumn rejects
                // duplicate keys.
                if (uiState.isPremium && !canSaveMoreWorkspaces) {
                    item(key = "premium") {
                        PremiumCard(onEvent = onEvent)
                    }
                }
                // Cards are keyed by id so they keep their state when the list changes. Only a
                // check sends SelectWorkspace; unchecking the current card does nothing, so one
                // card stays checked while selectedWorkspaceId matches a listed id.
                items(uiState.workspaces, key = { it.id }) { workspace ->
                    WorkspaceCard(
                        workspace = workspace,
                        onCheckedChange = { checked ->
                            if (checked) onEvent(WorkspaceSwitcherEvent.SelectWorkspace(workspace.id))
                        },
                        onClickEdit = { onNavigate(Route.AddWorkspace.withWorkspaceId(workspace.id)) },
                        onClickDelete = { },
                        checked = workspace.id == uiState.selectedWorkspaceId,
                    )
                }
            }
        }
    }
}

@Composable
private fun PremiumCard(onEvent: (WorkspaceSwitcherEvent) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(MaterialTheme.spacing.medium)) {
            Text(text = stringResource(R.string.app_premium_star), style = MaterialTheme.typography.h6)
            Text(text = stringResource(R.string.app_premium_heading_1_v2), style = MaterialTheme.typography.body2)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = MaterialTheme.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small, Alignment.End),
            ) {
                // Hide and Dismiss send the same event and differ only in keepHidden, which is
                // true for Hide. What each one means is left to the onEvent handler.
                ValdaToOutlinedButton(onClick = { onEvent(WorkspaceSwitcherEvent.DismissPremium(keepHidden = true)) }) {
                    Text(text = stringResource(R.string.hide))
                }
                ValdaToButton(onClick = { onEvent(WorkspaceSwitcherEvent.DismissPremium(keepHidden = false)) }) {
                    Text(text = stringResource(R.string.dismiss))
                }
            }
        }
    }
}
