/*
 * Loads the bundled currency list on the IO dispatcher. It reads an asset JSON file, decodes it
 * into CurrencyDto entries, drops BYN on devices below API 24 and maps each remaining entry to a
 * domain Currency using the context.
 */
package currency.data

import android.content.Context
import android.os.Build
import currency.data.dto.CurrencyDto
import currency.data.mapper.toModel
import currency.domain.CategorySeeder
import currency.domain.Currency
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class CommonCurrencyRepository(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) : CategorySeeder {

    override suspend fun loadCurrencies(): List<Currency> {
        return withContext(ioDispatcher) {
            val jsonString = readCommonCurrenciesJson()
            // Malformed JSON, or entries that don't match CurrencyDto, throw here, and the
            // exception propagates out of loadCurrencies.
            val currencyDtos = Json.decodeFromString(
                ListSerializer(CurrencyDto.serializer()),
                jsonString
            )

            val isApiBelow24 = Build.VERSION.SDK_INT < 24

            // BYN is left out only below API 24
            currencyDtos
                .filter { !isApiBelow24 || it.code != "BYN" }
                .map { it.toModel(context) }
        }
    }

    private fun readCommonCurrenciesJson(): String {
        val inputStream = context.assets.open("common_currencies.json")
        // use closes the reader, and with it the asset stream, even when reading fails.
        return inputStream.bufferedReader().use { it.readText() }
    }
}
