package com.tellavex.android.transfer

/** Default content type: null for every item. */
internal object NoContentType : (Any?) -> Any? {
    /**
     * Null puts every item in one shared content type, so any slot can reuse any other.
     */
    override fun invoke(item: Any?): Any? = null
}
