/*
 * Resolves serializers for a KType or a KClass, optionally with type-argument serializers. Sources
 * are tried in order: the cached defaults, the class's own cached serializer, the module's b
 * lookup and, for interfaces, a FallbackSerializer. findSerializer returns null when nothing
 * matches, while the serializer overloads turn that null into a thrown jz5 carrying a
 * missing-serializer message. Overloads without a receiver use DefaultSerializersModule.DEFAULT,
 * and the reified forms first convert T with typeOf. Results for nullable types are wrapped by
 * NullableSerializerWrapper.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi

/**
 * Tries to locate a serializer for a given type: first among the cached defaults,
 * then the cached or contextual serializers of its class, and for interfaces a fallback serializer.
 * Returns `null` if none is found. Star-projected type arguments are rejected.
 */
public fun findSerializer(
    module: xz5,
    type: KType,
    isMarkedNullable: Boolean,
): sc3? {
    val rootClass = TypePlatform.rootClassOf(type)
    val isNullable = type.isMarkedNullable
    val arguments = type.arguments
    // The capacity comes from the argument count, with 10 as the default; the argument types are
    // added below.
    val typeArguments = ArrayList<KType>(CollectionSizes.sizeOrDefault(arguments, 10))
    val iterator = arguments.iterator()
    // A star-projected type argument is reported as an error
    while (iterator.hasNext()) {
        // A star projection has no type: the error is raised and null is returned; concrete
        // argument types are collected.
        val argumentType = iterator.next().type
        if (argumentType == null) {
            ArgumentErrors.raise("Star projections in type arguments are not allowed, but had null")
            return null
        }
        typeArguments.add(argumentType)
    }
    val result = if (typeArguments.isEmpty()) {
        // Interfaces with a contextual serializer skip the cached defaults
        if (rootClass.java.isInterface &&
            module.b(rootClass, zs1) != null
        ) {
            null
        } else {
            // Nullable types consult the nullable default table, and non-null types the plain one.
            if (isNullable) SerializerDefaults.NULLABLE_SERIALIZERS.lookup(rootClass)
            else SerializerDefaults.SERIALIZERS.lookup(rootClass)
        }
    } else if (!(module as ModuleImpl).cacheDisabled) {
        // Parametrized defaults are looked up only while the module's cacheDisabled flag is false;
        // the cast means any other module type throws ClassCastException.
        if (isNullable) SerializerDefaults.NULLABLE_PARAMETRIZED_SERIALIZERS.lookupParametrized(rootClass, typeArguments).getOrNull()
        else SerializerDefaults.PARAMETRIZED_SERIALIZERS.lookupParametrized(rootClass, typeArguments).getOrNull()
    } else {
        null
    }

    // A cached default short-circuits the slower lookups below.
    if (result != null) return result

    val serializer = if (typeArguments.isEmpty()) {
        SerializerCache.serializerOrNull(rootClass)
            ?: module.b(rootClass, zs1)
            // Interfaces fall back to a serializer built from their class
            ?: if (rootClass.java.isInterface) {
                FallbackSerializer(rootClass)
            } else {
                null
            }
    } else {
        // If any argument serializer cannot be resolved, the whole lookup returns null.
        val argSerializers = SerializerCache.serializersForArguments(
            module, typeArguments, isMarkedNullable,
        ) ?: return null
        SerializerCache.parametrizedSerializerOrNull(rootClass, argSerializers, ListSerializerFactory(typeArguments, 17))
            ?: module.b(rootClass, argSerializers)
            // Interfaces fall back to a serializer built from their class
            ?: if (rootClass.java.isInterface) {
                FallbackSerializer(rootClass)
            } else {
                null
            }
    }

    // Wrapping happens after the fallback chain, so a null result stays null instead of becoming a
    // wrapped null.
    return if (isNullable) serializer?.let { NullableSerializerWrapper.wrap((serializer)) }
    else serializer
}

@ExperimentalSerializationApi
public fun xz5.serializer(
    kClass: KClass<*>,
    typeArgumentsSerializers: List<sc3>,
    isNullable: Boolean,
): sc3 {
    val serializer = if (typeArgumentsSerializers.isEmpty()) {
        SerializerCache.serializerOrNull(kClass) ?: this.b(kClass, zs1)
    } else {
        // A mismatch between the passed serializers and the generic parameter count surfaces as
        // IndexOutOfBoundsException, which is rethrown as jz5 with the original cause kept.
        try {
            SerializerCache.parametrizedSerializerOrNull(kClass, typeArgumentsSerializers, TypeArgumentSupplier(16))
                ?: this.b(kClass, typeArgumentsSerializers)
        } catch (e: IndexOutOfBoundsException) {
            throw jz5(
                "Unable to retrieve a serializer, the number of passed type serializers differs from the actual number of generic parameters",
                e,
            )
        }
    }
    // Only a found serializer is wrapped; a null result from either branch throws jz5.
    return (if (serializer != null && isNullable) NullableSerializerWrapper.wrap(serializer) else serializer)
        ?: throw jz5(TypePlatform.missingSerializerMessage(kClass))
}

public fun serializer(type: KType): sc3 =
    SerializerCache.serializer(DefaultSerializersModule.DEFAULT, type)

public fun xz5.serializer(type: KType): sc3 =
    findSerializer(this, type, true) ?: throw jz5(TypePlatform.missingSerializerMessage(TypePlatform.rootClassOf(type)))

public inline fun <reified T> serializer(): sc3 =
    serializer(typeOf<T>())

public inline fun <reified T> xz5.serializer(): sc3 =
    serializer(typeOf<T>())

@ExperimentalSerializationApi
public fun serializer(
    kClass: KClass<*>,
    typeArgumentsSerializers: List<sc3>,
    isNullable: Boolean,
): sc3 = SerializerCache.serializer(DefaultSerializersModule.DEFAULT, kClass, typeArgumentsSerializers, isNullable)

/**
 * Consults only the class's cached serializer and never a module.
 */
@InternalSerializationApi
public fun <T : Any> KClass<T>.serializer(): sc3 =
    SerializerCache.serializerOrNull(this) ?: throw jz5(TypePlatform.missingSerializerMessage(this))
