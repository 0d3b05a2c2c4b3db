/*
 * A copy of a kotlinx-serialization internal that the decompiled app carried as opcode 0 of
 * UiActionRunner: the JSON map from serial element names (and @JsonNames alternate names) to element
 * indices. It calls the library's internal naming checks (NameMapping.checkNaming/putName), cannot
 * compile outside the library, and nothing builds UiActionRunner with opcode 0, so this file stays
 * on left-out.txt.
 */
package app.ui.action

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

/** The body of UiActionRunner's opcode 0, with [receiver] and [argument] its two captured values. */
@OptIn(ExperimentalSerializationApi::class)
private fun buildNameToIndexMap(receiver: Any, argument: Any): Map<String, Int> {
    // Builds the map from element names (and alternate names) to element indices.
    val context = argument as Json
    val descriptor = receiver as SerialDescriptor
    // Names are lowercased only when enum case ignoring is configured and the descriptor
    // is an enum.
    val ignoreCase = context.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
    NameMapping.checkNaming(context, descriptor)

    val elementsCount = descriptor.elementsCount
    val nameToIndex = LinkedHashMap<String, Int>()
    for (index in 0 until elementsCount) {
        val annotations = descriptor.getElementAnnotations(index)
        // With singleOrNull, two or more JsonNames annotations give null, so no
        // alternate names are registered for that element.
        val alternateNames = annotations.filterIsInstance<JsonNames>().singleOrNull()
        if (alternateNames != null) {
            for (name in alternateNames.names) {
                // An element's alternate names go into the map before its own element
                // name.
                NameMapping.putName(nameToIndex, descriptor, if (ignoreCase) name.lowercase() else name, index)
            }
        }

        val elementName = if (ignoreCase) descriptor.getElementName(index).lowercase() else null
        if (elementName != null) {
            NameMapping.putName(nameToIndex, descriptor, elementName, index)
        }
    }
    // An empty map is swapped for the shared empty map, so no empty LinkedHashMap is
    // returned.
    return nameToIndex.ifEmpty { emptyMap() }
}
