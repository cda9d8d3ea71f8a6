/*
 * Gives ExpenseParentCategoryJson a hand-written kotlinx.serialization serializer with the same
 * six required elements as ExpenseCategoryJson, plus a required sub_categories list of
 * ExpenseCategoryJson values decoded through that class's own serializer. serialize delegates to
 * the companion's write extension inside encodeStructure. deserialize reads in declaration order
 * when the decoder allows it, or else loops over element indices. Each element it reads sets a bit
 * in a seven-bit mask, and that mask must be full before the object is built.
 */
package income.category.model

import app.serialization.IntAsStringSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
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
 * In the encoded form the list property expenseCategories is keyed sub_categories, and each entry
 * nests a full ExpenseCategoryJson.
 */
@Serializable(with = ExpenseParentCategoryJson.ExpenseParentCategoryJsonSerializer::class)
data class ExpenseParentCategoryJson(
    val name: String,
    val colorRed: Int,
    val colorGreen: Int,
    val colorBlue: Int,
    val icon: String,
    val isDefault: Boolean,
    val expenseCategories: List<ExpenseCategoryJson>
) {
    /**
     * Serializer of [ExpenseParentCategoryJson], set via `@Serializable(with = ...)` on the class.
     * Every element is required.
     */
    @OptIn(
        InternalSerializationApi::class,
        ExperimentalSerializationApi::class
    )
    object ExpenseParentCategoryJsonSerializer : KSerializer<ExpenseParentCategoryJson> {
        /**
         * Indices 0 to 5 match ExpenseCategoryJson's descriptor and index 6 is the list; write and
         * deserialize hard-code these indices, so any change here must be made in all three
         * places.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.example.valdato.category.data.local.assets.model.ExpenseParentCategoryJson"
        ) {
            element("name", String.serializer().descriptor, isOptional = false)
            element("color_red", IntAsStringSerializer().descriptor, isOptional = false)
            element("color_green", IntAsStringSerializer().descriptor, isOptional = false)
            element("color_blue", IntAsStringSerializer().descriptor, isOptional = false)
            element("icon", String.serializer().descriptor, isOptional = false)
            element("is_default", Boolean.serializer().descriptor, isOptional = false)
            // The list descriptor comes from ExpenseCategoryJson.serializer(), so nested entries
            // follow that class's required-element rules; a nested entry missing a key fails the
            // whole parent decode.
            element("sub_categories", ListSerializer(ExpenseCategoryJson.serializer()).descriptor, isOptional = false)
        }

        override fun serialize(
            encoder: Encoder,
            value: ExpenseParentCategoryJson
        ) {
            // encodeStructure begins the structure for descriptor, runs write inside it, then ends
            // it.
            encoder.encodeStructure(descriptor) {
                write(value, descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): ExpenseParentCategoryJson {
            return decoder.decodeStructure(descriptor) {
                var name: String? = null
                var colorRed: Int? = null
                var colorGreen: Int? = null
                var colorBlue: Int? = null
                var icon: String? = null
                var isDefault: Boolean? = null
                // Stays null until index 6 is read; an empty list read from input still counts as
                // present.
                var expenseCategories: List<ExpenseCategoryJson>? = null
                // One bit per element that has been read
                var seen = 0

                // On the sequential path the decoder guarantees all seven elements in order, so no
                // index lookup is done and every bit is set afterwards.
                if (decodeSequentially()) {
                    // All elements come in declaration order.
                    name = decodeStringElement(descriptor, 0)
                    colorRed = decodeSerializableElement(descriptor, 1, IntAsStringSerializer())
                    colorGreen = decodeSerializableElement(descriptor, 2, IntAsStringSerializer())
                    colorBlue = decodeSerializableElement(descriptor, 3, IntAsStringSerializer())
                    icon = decodeStringElement(descriptor, 4)
                    isDefault = decodeBooleanElement(descriptor, 5)
                    expenseCategories = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 6,
                        deserializer = ListSerializer(ExpenseCategoryJson.serializer())
                    )
                    // 0x7f is bits 0 to 6, one per element index.
                    seen = 0x7f
                } else {
                    // Elements come in any order until DECODE_DONE.
                    while (true) {
                        // On the out-of-order path each index sets its own bit; a repeated key is
                        // read again and overwrites the earlier value.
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
                            6 -> {
                                // A repeated sub_categories key passes the list already read as
                                // previousValue, which leaves combining the two to the list
                                // serializer.
                                expenseCategories = decodeSerializableElement(
                                    descriptor = descriptor,
                                    index = 6,
                                    deserializer = ListSerializer(ExpenseCategoryJson.serializer()),
                                    previousValue = expenseCategories
                                )
                                seen = seen or 0x40
                            }
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }

                // Example: JSON with every key except sub_categories leaves seen at 0x3f, which
                // differs from 0x7f, so throwMissingFieldException names the absent element
                // instead of the !! below failing.
                if (seen != 0x7f) throwMissingFieldException(seen, 0x7f, descriptor)

                // Each !! is reached only after the mask check, so every local has been assigned.
                return@decodeStructure ExpenseParentCategoryJson(
                    name = name!!,
                    colorRed = colorRed!!,
                    colorGreen = colorGreen!!,
                    colorBlue = colorBlue!!,
                    icon = icon!!,
                    isDefault = isDefault!!,
                    expenseCategories = expenseCategories!!
                )
            }
        }
    }

    companion object {
        /**
         * Created once in the companion and reused by write for index 6.
         */
        private val expenseCategoriesSerializer = ListSerializer(ExpenseCategoryJson.serializer())

        /**
         * Encodes elements in index order 0 to 6 within the structure opened by serialize; an
         * empty list is still written, because the element is required.
         */
        private fun CompositeEncoder.write(
            value: ExpenseParentCategoryJson,
            descriptor: SerialDescriptor
        ) {
            value.apply {
                encodeStringElement(descriptor, 0, name)
                encodeSerializableElement(descriptor, 1, IntAsStringSerializer(), colorRed)
                encodeSerializableElement(descriptor, 2, IntAsStringSerializer(), colorGreen)
                encodeSerializableElement(descriptor, 3, IntAsStringSerializer(), colorBlue)
                encodeStringElement(descriptor, 4, icon)
                encodeBooleanElement(descriptor, 5, isDefault)
                encodeSerializableElement(descriptor, 6, expenseCategoriesSerializer, expenseCategories)
            }
        }
    }
}
