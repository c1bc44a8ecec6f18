/*
 * Maps any argument to null, ignoring the value it is given.
 */
package digital.vialife.myviapresse.ui.screens

internal object HomeScreenDownloadedItemItemsDefault1 : (Any) -> Void? {
  override fun invoke(it: Any): Void? = null
}
