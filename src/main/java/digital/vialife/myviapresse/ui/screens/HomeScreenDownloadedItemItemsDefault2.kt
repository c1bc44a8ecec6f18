/*
 * Returns the key function's result for the element at the given index of items.
 */
package digital.vialife.myviapresse.ui.screens

internal class HomeScreenDownloadedItemItemsDefault2(
  private val key: (Any) -> Any,
  private val items: List<Any>,
) : (Int) -> Any {
  /**
   * An index outside items makes the list lookup throw before key runs.
   */
  override fun invoke(index: Int): Any = key.invoke(items[index])
}
