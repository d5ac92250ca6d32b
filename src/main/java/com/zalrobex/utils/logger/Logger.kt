package com.zalrobex.utils.logger

/**
 * The SDK's log: messages go to the Android log under the logger's tag. [Log] logs under the SDK's tag
 * (`Logger.info(..)`, `Logger.Log.error(e, ..)` from Java) and [Log.tag] gives a logger of another tag.
 */
class Logger(private val tag: String) {

    fun info(message: String, vararg args: Any?) {
        android.util.Log.i(tag, format(message, args))
    }

    fun error(throwable: Throwable?, message: String, vararg args: Any?) {
        android.util.Log.e(tag, format(message, args), throwable)
    }

    companion object Log {
        private val sdk = Logger("WeplanSdk")

        fun tag(tag: String): Logger = Logger(tag)

        fun info(message: String, vararg args: Any?) = sdk.info(message, *args)

        fun error(throwable: Throwable?, message: String, vararg args: Any?) = sdk.error(throwable, message, *args)

        private fun format(message: String, args: Array<out Any?>): String =
            if (args.isEmpty()) message else String.format(message, *args)
    }
}
