package diary

/** The diary's screens: the diary itself and the detail of a transfer opened from it. */
sealed class DiaryRoute(val route: String) {
    data object Main : DiaryRoute("diary_main")
    data object TransferInfo : DiaryRoute("diary_transfer_info/{transferId}") {
        fun route(transferId: String): String = "diary_transfer_info/$transferId"
    }
}
