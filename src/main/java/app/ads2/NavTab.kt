/*
 * One navigation tab: route, label, optional icon, badge count or dot.
 */
package app.ads2

data class NavTab(val route: String, val label: String, val iconRes: Int? = null, val badge: Int? = null, val showDot: Boolean = false)
