/*
 * Holds one saved URL entry; type defaults to the web constant and isException to false.
 */
package com.fenvania.app

data class UrlEntry(
    val id: Long,
    val name: String,
    val url: String,
    val type: String = TYPE_WEB,
    val isException: Boolean = false
) {
    companion object {
        const val TYPE_WEB = "web"
        const val TYPE_APP = "app"
    }
}
