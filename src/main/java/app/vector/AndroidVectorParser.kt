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
import android.util.Log
import android.util.TypedValue
import androidx.core.content.res.ComplexColorCompat
import androidx.core.content.res.TypedArrayUtils
import app.graphics.FloatStack
import org.xmlpull.v1.XmlPullParser


data class AndroidVectorParser(
		@JvmField val xmlParser: XmlPullParser,
		@JvmField var config: Int = 0) {

	@JvmField
	val stack: FloatStack = FloatStack(13).also { it.values = FloatArray(64) }


	fun loadComplexColor(array: TypedArray,
	                     theme: Resources.Theme?,
	                     attrName: String,
	                     attrIndex: Int): ComplexColorCompat {
		var color: ComplexColorCompat? = null

		// If the current element lacks the attribute, color stays null and the method returns
		// plain color 0.
		if (TypedArrayUtils.hasAttribute(xmlParser, attrName)) {
			val value = TypedValue()
			array.getValue(attrIndex, value)

			val valueType = value.type
			color =
					if (valueType in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
						val color = value.data
						ComplexColorCompat(null, color, 2)
					} else
						try {
							val resources = array.resources
							// Otherwise the value refers to a resource, inflated against the
							// theme. An inflation failure is logged and falls back to color 0
							// below.
							val resourceId = array.getResourceId(attrIndex, 0)
							ComplexColorCompat.inflate(resources, resourceId, theme)
						} catch (e: Exception) {
							Log.e(TAG_COMPLEX_COLOR, "Failed to inflate ComplexColor.", e)
							null
						}
		}

		// Runs whether or not the attribute was present, so config always gains this array's
		// flags.
		addConfig(array.changingConfigurations)

		// missing or unreadable attribute: plain color 0
		return color ?: ComplexColorCompat(null, 0, 2)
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

	companion object {

		private const val TAG_COMPLEX_COLOR = "ComplexColorCompat"
	}
}
