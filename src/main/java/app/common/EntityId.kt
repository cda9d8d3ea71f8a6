/*
 * Uses the BSON ObjectId as the entity id; no-argument helpers make a new id, and string helpers
 * parse a 24-digit hex id.
 */
package app.common

import org.mongodb.kbson.BsonObjectId

typealias EntityId = BsonObjectId

fun BsonObjectId.Companion.create(): EntityId = BsonObjectId()

fun BsonObjectId.Companion.create(hexString: String): EntityId = BsonObjectId(hexString)

fun BsonObjectId.Companion.fromString(hexString: String): EntityId = BsonObjectId(hexString)

object EntityIdFactory {
    fun create(): EntityId = EntityId.create()

    fun newId(): EntityId = EntityId.create()

    fun parse(hexString: String): EntityId = EntityId.fromString(hexString)

    fun fromString(hexString: String): EntityId = EntityId.fromString(hexString)
}
