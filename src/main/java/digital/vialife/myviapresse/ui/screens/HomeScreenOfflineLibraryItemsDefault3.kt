/*
 * Returns contentType's result, which may be null, for the element at the given index.
 */
package digital.vialife.myviapresse.ui.screens

internal class HomeScreenOfflineLibraryItemsDefault3(
  private val contentType: (Any) -> Any?,
  private val items: List<Any>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
