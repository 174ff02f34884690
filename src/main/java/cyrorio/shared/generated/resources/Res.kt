/*
 * Locates files bundled under one fixed resource folder prefix, either reading their bytes from a
 * coroutine or turning them into a URI.
 */
package cyrorio.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
object Res {
  /**
   * The path is appended after a slash, so callers pass it relative to that folder.
   */
  suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/cyrorio.shared.generated.resources/$path")

  fun getUri(path: String): String =
    getResourceUri("composeResources/cyrorio.shared.generated.resources/$path")

  object array

  object drawable

  object font

  object plurals

  object string
}
