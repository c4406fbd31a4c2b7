// Stands in for the unavailable my.nanihadesuka.compose library: the one call the app makes (1.x signature).
package my.nanihadesuka.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp

/** Draws [content] and, on its right edge, a thumb whose position and size follow the visible items. */
@Composable
fun LazyColumnScrollbar(
    listState: LazyListState,
    thickness: Dp,
    thumbColor: Color,
    thumbSelectedColor: Color,
    content: @Composable () -> Unit
) {
    Box {
        content()
        val total = listState.layoutInfo.totalItemsCount
        val visible = listState.layoutInfo.visibleItemsInfo.size
        if (visible in 1 until total) {
            // Unlike the library's scrollbar, this thumb takes no touch input, so it cannot be
            // dragged to scroll the list.
            Box(
                Modifier
                    .matchParentSize()
                    .layout { measurable, constraints ->
                        val height = constraints.maxHeight
                        val thumb = measurable.measure(
                            constraints.copy(minWidth = 0, minHeight = 0, maxHeight = height * visible / total)
                        )
                        layout(constraints.maxWidth, height) {
                            thumb.place(constraints.maxWidth - thumb.width, height * listState.firstVisibleItemIndex / total)
                        }
                    }
                    .width(thickness)
                    .fillMaxHeight()
                    .background(if (listState.isScrollInProgress) thumbSelectedColor else thumbColor)
            )
        }
    }
}
