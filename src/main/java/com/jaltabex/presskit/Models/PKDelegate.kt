package com.jaltabex.presskit.Models

import java.io.Serializable

/**
 * Extends Serializable, so an implementation can be written out only if everything it holds is
 * serializable.
 */
interface PKDelegate : Serializable  {


     /**
     * Called when the download progress changes
     */
     fun downloadProgressUpdated(progress : Float )

    /**
     * Called when the download has finished
     */
     fun downloadCompleted(mode: Mode, withPdf: Boolean  )

    /**
     * Provides feedback about erroneous action
     */
     fun downloadCompletedWithError(error: PKError  )
}
