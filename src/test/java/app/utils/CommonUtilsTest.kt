/*
 * Unit-tests the plain helpers: string concatenation and builder appends, integer, float and
 * trigonometric arithmetic, map and list insertion, range iterators, null-checked iteration and
 * indexed calls on unsigned arrays. The never lambda fails if a helper calls a function it should
 * not reach.
 */
@file:OptIn(ExperimentalUnsignedTypes::class)

package app.utils

import com.google.android.gms.internal.measurement.zzbl
import java.io.File
import kotlin.math.PI
import org.junit.Assert.*
import org.junit.Test

class CommonUtilsTest {
    private val never: (Any?) -> Any? = { fail("invoked") }
    /**
     * Asserts a NullPointerException whose message ends with the given parameter name.
     */
    private fun npe(name: String, call: () -> Any?) =
        assertTrue(assertThrows(NullPointerException::class.java) { call() }.message!!.endsWith(name))

    @Test fun textBuilding() {
        assertEquals("abc|a1b2|x7y|f/d", concatThree("a", "b", "c") + "|" + concatStringIntStringInt("a", 1, "b", 2) +
            "|" + concatStringLongString("x", 7, "y") + "|" + concatFile("f", File("/d")))
        val sb = StringBuilder(">")
        appendIntAndChar(sb, 1, '!'); appendObjectAndString(sb, null, "c")
        // appendTwoStrings returns the same text it wrote into sb. A null object is appended as
        // "null".
        assertEquals(">1!nullcij" to ">1!nullcij", appendTwoStrings(sb, "i", "j") to sb.toString())
        assertEquals("p1m2s", buildStringBuilderFiveParts("p", 1, "m", 2, "s").toString())
    }

    @Test fun arithmetic() {
        assertEquals(11, scaleAndOffset(7, 3, 2, 1))
        // A zero third argument divides by zero.
        assertThrows(ArithmeticException::class.java) { scaleAndOffset(1, 1, 0, 0) }
        // 200 is ("a".hashCode() 97 + 3) * 2.
        assertEquals(200, hashScaled("a", 3, 2))
        // Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE without throwing.
        assertEquals(Int.MIN_VALUE, sumFour(Int.MAX_VALUE, 1, 0, 0))
        assertEquals(10f, scaleFloatOffset(5f, 2f, 3f, 1f), 0f)
        // 5 - 2 * cos(0) = 3.
        assertEquals(3.0, subtractCosine(0.0, 2.0, 5.0), 1e-9)
        // sin(PI / 2) * 2 + 1 = 3.
        assertEquals(3.0, sinMultiplyAdd(PI / 2, 2.0, 1.0), 1e-9)
        assertEquals(4u, addUInt(5u, -1))
    }

    @Test fun collections() {
        val map = linkedMapOf<Any?, ArrayList<Any?>>("a" to arrayListOf(1), "b" to arrayListOf(2))
        val fresh = putNewListLinked(map, "a")
        // The existing key gets a fresh empty list, and the key order stays a, b.
        assertTrue(fresh.isEmpty() && map["a"] === fresh && map.keys.toList() == listOf("a", "b"))
        assertTrue(putNewListInMap(map, "b") === map["b"] && map["b"]!!.isEmpty())
        val four = HashMap<String, Int>()
        putFourEntries(1, four, "a", 2, "b", 3, "a", 4, "c")
        // The duplicate key a keeps the later value, 3.
        assertEquals(mapOf("a" to 3, "b" to 2, "c" to 4), four)
        assertEquals(listOf(1, 2, 3), intRangeIterator(1, 3).asSequence().toList())
        // Both bounds are inclusive, and a descending range yields nothing.
        assertFalse(intRangeIterator(3, 1).hasNext())
        assertEquals(listOf(1, 2, 3), listOf(iteratorOfIterable(listOf(1), "i", never, "f").next(),
            iteratorOfSequence(sequenceOf(2), "s", never, "f").next(), checkedLength("abc", "s", never, "f")))
        // A null argument throws with its own parameter name, here mySeq or myFn.
        npe("mySeq") { checkedLength(null, "mySeq", never, "f") }
        npe("myFn") { iteratorOfSequence(emptySequence<Int>(), "s", null, "myFn") }
        assertEquals('b', invokeOnCharAt("abc", 1) { it })
        // Index 3 is out of range, so the check throws before never runs.
        assertThrows(IndexOutOfBoundsException::class.java) { invokeOnCharAt("abc", 3, never) }
        assertEquals(listOf<Any>(2.toUByte(), 2u, 2uL, 2.toUShort()), listOf(invokeOnUByte(ubyteArrayOf(1u, 2u), 1) { it },
            invokeOnUInt(uintArrayOf(1u, 2u), 1) { it }, invokeOnULong(ulongArrayOf(1u, 2u), 1) { it },
            invokeOnUShort(ushortArrayOf(1u, 2u), 1) { it }))
        assertEquals("y", getListItemAfterCheck(zzbl.zza, 2, listOf("x", "y"), 1))
        // The check rejects a count of 3 against a one-item list even though index 0 is valid.
        assertThrows(IllegalArgumentException::class.java) { getListItemAfterCheck(zzbl.zza, 3, listOf("x"), 0) }
    }

    @Test fun noImplementationThrows() {
        assertThrows(UnsupportedOperationException::class.java) { noImplementation() }
    }
}
