/*
 * Gives ExpenseCategoryJson a hand-written kotlinx.serialization serializer whose six elements
 * must all be present, with snake_case keys and the three color channels handled by
 * IntAsStringSerializer. Encoding calls the companion's write extension inside encodeStructure,
 * writing elements in index order 0 to 5. Decoding reads either sequentially or by element index
 * and records each index it reads in a bit mask. It builds the data class only once all six bits
 * are set.
 */
package income.category.model

import app.serialization.IntAsStringSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The three color fields are separate channel ints; in the encoded form the keys are the
 * descriptor's snake_case names, not these property names.
 */
@Serializable(with = ExpenseCategoryJson.ExpenseCategoryJsonSerializer::class)
data class ExpenseCategoryJson(
    val name: String,
    val colorRed: Int,
    val colorGreen: Int,
    val colorBlue: Int,
    val icon: String,
    val isDefault: Boolean
) {
    /**
     * Serializer of [ExpenseCategoryJson], set via `@Serializable(with = ...)` on the class.
     * Every element is required.
     */
    @OptIn(
        InternalSerializationApi::class,
        ExperimentalSerializationApi::class
    )
    object ExpenseCategoryJsonSerializer : KSerializer<ExpenseCategoryJson> {
        /**
         * The order of elements here fixes the indices 0 to 5 that write and deserialize use;
         * reordering or inserting an element here must be mirrored in both, or values land in the
         * wrong fields.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.example.valdato.category.data.local.assets.model.ExpenseCategoryJson"
        ) {
            element("name", String.serializer().descriptor, isOptional = false)
            element("color_red", IntAsStringSerializer().descriptor, isOptional = false)
            element("color_green", IntAsStringSerializer().descriptor, isOptional = false)
            element("color_blue", IntAsStringSerializer().descriptor, isOptional = false)
            element("icon", String.serializer().descriptor, isOptional = false)
            element("is_default", Boolean.serializer().descriptor, isOptional = false)
        }

        override fun serialize(
            encoder: Encoder,
            value: ExpenseCategoryJson
        ) {
            // encodeStructure begins the structure for descriptor, runs write inside it, then ends
            // it.
            encoder.encodeStructure(descriptor) {
                write(value, descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): ExpenseCategoryJson {
            return decoder.decodeStructure(descriptor) {
                var name: String? = null
                var colorRed: Int? = null
                var colorGreen: Int? = null
                var colorBlue: Int? = null
                var icon: String? = null
                var isDefault: Boolean? = null
                // One bit per element that has been read
                var seen = 0

                // decodeSequentially is true when the decoder promises every element in
                // declaration order, so no indices are asked for and seen is set to all six bits
                // at once.
                if (decodeSequentially()) {
                    // All elements come in declaration order.
                    name = decodeStringElement(descriptor, 0)
                    colorRed = decodeSerializableElement(descriptor, 1, IntAsStringSerializer())
                    colorGreen = decodeSerializableElement(descriptor, 2, IntAsStringSerializer())
                    colorBlue = decodeSerializableElement(descriptor, 3, IntAsStringSerializer())
                    icon = decodeStringElement(descriptor, 4)
                    isDefault = decodeBooleanElement(descriptor, 5)
                    // 0x3f is bits 0 to 5, one per element index.
                    seen = 0x3f
                } else {
                    // Elements come in any order until DECODE_DONE.
                    while (true) {
                        // A key that appears twice is decoded again and the later value replaces
                        // the earlier one; for the color channels the earlier value is handed to
                        // the deserializer as previousValue.
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> {
                                name = decodeStringElement(descriptor, 0)
                                seen = seen or 0x01
                            }
                            1 -> {
                                colorRed = decodeSerializableElement(descriptor, 1, IntAsStringSerializer(), colorRed)
                                seen = seen or 0x02
                            }
                            2 -> {
                                colorGreen = decodeSerializableElement(descriptor, 2, IntAsStringSerializer(), colorGreen)
                                seen = seen or 0x04
                            }
                            3 -> {
                                colorBlue = decodeSerializableElement(descriptor, 3, IntAsStringSerializer(), colorBlue)
                                seen = seen or 0x08
                            }
                            4 -> {
                                icon = decodeStringElement(descriptor, 4)
                                seen = seen or 0x10
                            }
                            5 -> {
                                isDefault = decodeBooleanElement(descriptor, 5)
                                seen = seen or 0x20
                            }
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }

                // Example: input lacking is_default leaves seen at 0x1f; because that differs from
                // 0x3f, throwMissingFieldException reports the missing element, so the !! below
                // never meets null.
                if (seen != 0x3f) throwMissingFieldException(seen, 0x3f, descriptor)

                // Every local is non-null here because its bit in seen was set when it was
                // assigned.
                return@decodeStructure ExpenseCategoryJson(
                    name = name!!,
                    colorRed = colorRed!!,
                    colorGreen = colorGreen!!,
                    colorBlue = colorBlue!!,
                    icon = icon!!,
                    isDefault = isDefault!!
                )
            }
        }
    }

    companion object {
        /**
         * A private extension on CompositeEncoder, so serialize can call it inside the
         * encodeStructure lambda; its indices and order must match the descriptor.
         */
        private fun CompositeEncoder.write(
            value: ExpenseCategoryJson,
            descriptor: SerialDescriptor
        ) {
            value.apply {
                encodeStringElement(descriptor, 0, name)
                encodeSerializableElement(descriptor, 1, IntAsStringSerializer(), colorRed)
                encodeSerializableElement(descriptor, 2, IntAsStringSerializer(), colorGreen)
                encodeSerializableElement(descriptor, 3, IntAsStringSerializer(), colorBlue)
                encodeStringElement(descriptor, 4, icon)
                encodeBooleanElement(descriptor, 5, isDefault)
            }
        }
    }
}
