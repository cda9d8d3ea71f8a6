package valdato.component

import S.composableLambdaInstance
import W.Alignment
import J0.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.theme.themeDimensions
import c0.Color
import E.RoundedCornerShape
import t.AnimatedContentScope
import u0.painterResource
import v.Image
import v.border
import v.isSystemInDarkTheme

@Suppress("ktlint:standard:function-naming")
internal object ValdaToCheckBoxSingletons {
    val lambda1: Function4<AnimatedContentScope, Boolean, Composer, Int, Unit> =
        composableLambdaInstance(
            -1697225715,
            false,
            { _: AnimatedContentScope, state: Boolean, composer: Composer, changed: Int ->
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1697225715,
                        changed,
                        - 1,
                        "com.example.valdato.core.presentation.component.ComposableSingletons${"$"}ValdaToCheckBoxKt.lambda-1.<anonymous> (ValdaToCheckBox.kt:76)",
                    )
                }
                Box(
                    modifier = Modifier
                        .size(size = MaterialTheme.themeDimensions.baseSize),
                    contentAlignment = Alignment.Center,
                    content = {
                        if (state) {
                            Image(
                                modifier = Modifier.size(size = 24.dp),
                                painter = painterResource(id = R.drawable.check),
                                contentDescription = null,
                            )
                        } else {
                            Box(
                                modifier = Modifier
                                    .size(size = 16.dp)
                                    .border(
                                        width = 1.dp,
                                        color = if (isSystemInDarkTheme()) {
                                            Color(0xFFC4A964).copy(alpha = ContentAlpha.d)
                                        } else {
                                            Color(0xFF707070).copy(alpha = ContentAlpha.d)
                                        },
                                        shape = RoundedCornerShape(size = 4.dp),
                                    ),
                            )
                        }
                    },
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            },
        )
}
