/*
 * Does nothing when invoked: it takes no input and returns Unit.
 */
package digital.vialife.myviapresse.ui.screens

internal object HomeScreenOfflineLibraryEmpty : () -> Unit {
  override fun invoke() {
  }
}
