/*
 * Sets f to alpha and n to minus b() times slideFraction, so 0.25 of 200 gives -50.
 */
package app.ads2

class SlideFadeLayer(val alpha: Float, val slideFraction: Float) : u4.c_2 {
    override operator fun invoke(obj: Any): Any {
        val graphicsLayerScope = obj as b0.P_2
        graphicsLayerScope.f(alpha)
        graphicsLayerScope.m(b0.N_2.i(0.5f, 1.0f))
        graphicsLayerScope.n(-(graphicsLayerScope.b() * slideFraction))
        return h4.p_2.a
    }
}
