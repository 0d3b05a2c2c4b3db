/*
 * Reads color and float attributes during vector drawable inflation. Attribute presence is checked
 * on the XML parser's current element, while the resolved value comes from the TypedArray, so both
 * describe one element. Each load ORs the array's changing-configuration flags into config,
 * letting a caller collect which configuration changes affect the result. Missing attributes fall
 * back to defaults rather than failing.
 */
package app.vector

import android.content.res.Resources
import android.content.res.TypedArray
import androidx.core.content.res.ComplexColorCompat
import androidx.core.content.res.TypedArrayUtils
import androidx.compose.ui.graphics.vector.PathParser
import org.xmlpull.v1.XmlPullParser


data class AndroidVectorParser(
		@JvmField val xmlParser: XmlPullParser,
		@JvmField var config: Int = 0) {

	@JvmField
	val stack: PathParser = PathParser()


	fun loadComplexColor(array: TypedArray,
	                     theme: Resources.Theme?,
	                     attrName: String,
	                     attrIndex: Int): ComplexColorCompat {
		// If the current element lacks the attribute, the result is
		// plain color 0.
		// A color value is used as it is.
		// Otherwise the value refers to a resource, inflated against the
		// theme. An inflation failure is logged and falls back to color 0
		// too (tag "ComplexColorCompat").
		val color = TypedArrayUtils.getNamedComplexColor(array, xmlParser, theme, attrName, attrIndex, 0)

		// Runs whether or not the attribute was present, so config always gains this array's
		// flags.
		addConfig(array.changingConfigurations)

		return color
	}

	fun loadFloat(array: TypedArray,
	              attrName: String,
	              attrIndex: Int,
	              defaultValue: Float): Float {
		// Uses the default when the element lacks the attribute. array.getFloat also returns
		// defaultValue when the index holds no value.
		val value =
				if (TypedArrayUtils.hasAttribute(xmlParser, attrName)) array.getFloat(attrIndex, defaultValue)
				else defaultValue

		addConfig(array.changingConfigurations)

		return value
	}

	fun addConfig(attr: Int) {
		// A bitwise OR only adds flags, so config keeps every bit once set unless reassigned
		// directly.
		config = config or attr
	}
}
