/*
 * A plain unchecked exception with no message, cause or fields of its own.
 */
package app.utils

class KotlinNothingValueException : RuntimeException()
