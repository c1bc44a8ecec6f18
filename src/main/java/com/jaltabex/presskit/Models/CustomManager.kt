/*
 * Keeps one shared instance, built from the first caller's application context, and also records
 * the latest context given to getInstance or setcontext. getcontext throws until one of those two
 * has run.
 */
package com.jaltabex.presskit.Models

import android.content.Context

class CustomManager private constructor (val mmContext: Context){
    companion object {

        private var sInstance: CustomManager? = null
        private var mContext : Context? = null

       fun getInstance(context: Context): CustomManager {
            if (sInstance == null) {
                sInstance = CustomManager(context.applicationContext)
            }
            this.setcontext(context)

            return this.sInstance!!
        }

        fun setcontext(context: Context){
            this.mContext = context
        }

        fun getcontext():Context{
           return this.mContext!!
        }
    }

}
