/*
 * Declares two font resources, each a lazily built handle to its own .ttf file in the font folder,
 * plus a collector that puts both into a caller's map under their keys.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/cyrorio.shared.generated.resources/"

/**
 * Unlike the string arrays, which share one file at set positions, each font has a whole file to
 * itself. Here -1 is given for both the offset and the length.
 */
internal val Res.font.unbounded_black: FontResource by lazy {
      FontResource(
    "font:unbounded_black",
    
      setOf(
        ResourceItem(
          setOf(),
    "${MD}font/unbounded_black.ttf",
    -1,
    -1,
        ),
      )
    ,
  )
    }

internal val Res.font.unbounded_bold: FontResource by lazy {
      FontResource(
    "font:unbounded_bold",
    
      setOf(
        ResourceItem(
          setOf(),
    "${MD}font/unbounded_bold.ttf",
    -1,
    -1,
        ),
      )
    ,
  )
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("unbounded_black", Res.font.unbounded_black)
  map.put("unbounded_bold", Res.font.unbounded_bold)
}
