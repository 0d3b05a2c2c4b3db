/*
 * The navigator's "home" action: goes to a fresh "home", dropping everything up to and including
 * the old one (the options of ScreenLambda case 8).
 */
package app.ads3

import androidx.navigation.NavHostController

class NavigatorAction(@JvmField val navController: NavHostController, @JvmField val mode: Int) : () -> Unit {
    override fun invoke() {
        navController.navigate("home") { ScreenLambda(8).invoke(this) }
    }
}
