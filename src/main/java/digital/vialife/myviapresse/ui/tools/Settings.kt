/*
 * Holds pairs of gradient colour resource IDs, each ordered dark to light; TopBar turns the blue
 * pair into its title gradient.
 */
package digital.vialife.myviapresse.ui.tools

import digital.vialife.myviapresse.R

class Settings {

    companion object {
        val GradientColorsBlue = listOf(
            R.color.darkBlue,
            R.color.lightBlue
        )

        val GradientColorsOrange = listOf(
            R.color.darkOrange,
            R.color.lightOrange
        )
    }
}
