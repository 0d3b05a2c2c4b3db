/*
 * Navigates to the route string passed in; mode 0 calls navigate with no options, and any other
 * mode passes case 5's builder to navController.navigate.
 */
package app.ads3

import androidx.navigation.NavHostController

/** Navigates to the given route; mode 0 plainly, any other mode with the options of [ScreenLambda] case 5. */
class RouteNavigator(@JvmField val navController: NavHostController, @JvmField val mode: Int) : (String) -> Unit {
    override fun invoke(p1: String) = when (mode) {
        0 -> { val route = p1; navController.navigate(route) }
        else -> { val route = p1; navController.navigate(route) { ScreenLambda(5).invoke(this) } }
    }
}
