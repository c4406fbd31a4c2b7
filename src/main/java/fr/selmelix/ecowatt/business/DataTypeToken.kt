/*
 * Captures the generic type Data at runtime for Gson deserialization.
 */
package fr.selmelix.ecowatt.business

import com.google.gson.reflect.TypeToken

class DataTypeToken: TypeToken<Data>()
