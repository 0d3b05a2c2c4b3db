/*
 * Navigates to the route string passed in; mode 0 calls H_2.j with fixed arguments, and any other
 * mode passes case 5's builder to navController.i.
 */
package app.ads3

import A1.H_2
import app.util.p_2

/** Navigates to the given route; mode 0 plainly, any other mode with the options of [ScreenLambda] case 5. */
class RouteNavigator(@JvmField val navController: H_2, @JvmField val mode: Int) : u4.c_2 {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> { val route = p1 as String; H_2.j(navController, route, null, 6); p_2.a }
        else -> { val route = p1 as String; navController.i(route, ScreenLambda(5)); p_2.a }
    }
}
