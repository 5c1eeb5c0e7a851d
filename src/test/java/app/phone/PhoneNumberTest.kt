/*
 * Checks how PhoneNumber parses Japanese and foreign numbers into prefix, body and suffix
 * segments, and the validity checks and output formats built on those segments. Equality follows
 * the parsed number, not its text, so the domestic and +81 forms compare equal. The class also
 * survives Java serialization. An optional NumberCarrier argument turns on carrier-specific code
 * tables.
 */
package app.phone

import app.phone.model.NumberCarrier
import app.phone.model.PrefixType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class PhoneNumberTest {

    /**
     * Renders each body segment as type:code, so a whole parse compares as one list, for example
     * LOCAL_PREFIX:0, AREA:3, CITY:3456, NONE:7890.
     */
    private fun PhoneNumber.body() = bodySegments.map { "${it.type}:${it.code}" }

    @Test
    fun domesticAndInternationalMobileParseToTheSameNumber() {
        val domestic = PhoneNumber("090-1234-5678")
        val international = PhoneNumber("+81-90-1234-5678")

        // The leading 0 becomes LOCAL_PREFIX, 90 is typed as a mobile prefix, and the remaining
        // eight digits form one untyped segment.
        assertEquals(listOf("LOCAL_PREFIX:0", "MOBILE_PREFIX:90", "NONE:12345678"), domestic.body())
        assertTrue(domestic.isValid)
        assertTrue(international.isValid)
        assertEquals("JAPAN", international.countryCode)
        // The domestic form drops its 0 and the international form drops its separators, so both
        // give +819012345678.
        assertEquals("+819012345678", domestic.toInternationalFormat())
        assertEquals("+819012345678", international.toInternationalFormat())
        assertEquals(domestic, international)
        // Two numbers whose text hashes alike are still different numbers.
        assertNotEquals(PhoneNumber("09014933209"), PhoneNumber("09085212913"))

        // Passed between screens as a Serializable intent extra.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(domestic) }.toByteArray()
        // The deserialized copy must parse to the same segments, so every segment survives
        // serialization.
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as PhoneNumber
        assertEquals(domestic.body(), copy.body())
    }

    @Test
    fun fixedLineNumbersSplitIntoAreaAndCityCodes() {
        val tokyo = PhoneNumber("03-3456-7890")
        // A Tokyo number splits after the 0 into area code 3, city code 3456 and a four-digit
        // subscriber part.
        assertEquals(listOf("LOCAL_PREFIX:0", "AREA:3", "CITY:3456", "NONE:7890"), tokyo.body())
        assertTrue(tokyo.isValid)
        assertEquals(tokyo, PhoneNumber("+81-3-3456-7890"))
        assertEquals("+81752234567", PhoneNumber("075-223-4567").toInternationalFormat())
        // A city code never begins with 0 or 1.
        assertFalse(PhoneNumber("0312345671").isValid)
    }

    @Test
    fun callerIdPrefixesAndSuffixesAreSplitOffTheBody() {
        val withheld = PhoneNumber("184-090-1234-5678")
        // 184 is split off as a non-notification prefix and left out of the international form.
        assertEquals(listOf(PrefixType.NON_NOTIFICATION_PREFIX), withheld.prefixSegments.map { it.type })
        assertEquals("+819012345678", withheld.toInternationalFormat())

        val gsm = PhoneNumber("#31#09012345678")
        assertEquals(listOf(PrefixType.GSM_NON_NOTIFICATION_PREFIX), gsm.prefixSegments.map { it.type })
        assertTrue(gsm.isValid)

        // Text from # onward is kept as a suffix, not as part of the body.
        val extension = PhoneNumber("1234#5")
        assertEquals(listOf("NONE:1234"), extension.body())
        assertEquals(listOf("#5"), extension.suffixSegments.map { it.code })
    }

    @Test
    fun serviceCodesNeedTheirSubscriberDigits() {
        assertTrue(PhoneNumber("0120-123-456").isValid)
        val bare = PhoneNumber("0120")
        // 0120 alone has no subscriber digits, so its codes are invalid and toInternationalFormat
        // returns null.
        assertFalse(bare.hasValidCodes)
        assertFalse(bare.isValid)
        assertNull(bare.toInternationalFormat())
        assertEquals(listOf("EMERGENCY:110"), PhoneNumber("110").body())
        assertFalse(PhoneNumber("").isValid)
        // Empty input is invalid yet counts as anonymous. Parentheses and hyphens are removed from
        // stripped.
        assertTrue(PhoneNumber("").isAnonymous())
        assertFalse(PhoneNumber("(03)-3456-7890").isAnonymous())
        assertEquals("0334567890", PhoneNumber("(03)-3456-7890").stripped)
    }

    @Test
    fun foreignNumbersKeepTheirCountryCode() {
        val us = PhoneNumber("+1-212-555-1234")
        assertTrue(us.isValid)
        // isLocalFormat is true for this +1 number even though it is foreign.
        assertTrue(us.isLocalFormat)
        assertEquals("US/CANADA", us.countryCode)
        assertEquals("+12125551234", us.toInternationalFormat())
    }

    @Test
    fun displayFormatSeparatesTheCodesAndKeepsTheLeadOnTheFirst() {
        // Only recognised codes are separated by hyphens. The mobile number's eight trailing
        // digits stay together, while a fixed line is split into area, city and subscriber parts.
        assertEquals("090-12345604", PhoneNumber("09012345604").toDisplayFormat())
        assertEquals("03-5555-0111", PhoneNumber("0355550111").toDisplayFormat())
        assertEquals("+81-3-5555-0111", PhoneNumber("+81355550111").toDisplayFormat())
        // For a US number only the country code is separated. Empty input and an unmatched short
        // number come back unchanged.
        assertEquals("+1-2025550123", PhoneNumber("+1 202 555 0123").toDisplayFormat())
        assertEquals("", PhoneNumber("").toDisplayFormat())
        assertEquals("1234", PhoneNumber("1234").toDisplayFormat())
    }

    @Test
    fun carrierTablesApplyOnlyToTheirCarrier() {
        // With LINE as the carrier, *2001 is recognised as a single command segment.
        assertEquals(listOf("COMMAND:*2001"), PhoneNumber("*2001", NumberCarrier.LINE).body())
        val docomo = PhoneNumber("1411", NumberCarrier.JPdocomo)
        assertEquals(listOf("CODE_1XY:1411"), docomo.body())
        assertEquals("留守番電話サービスの開始", docomo.bodySegments[0].name)
        // Without a carrier, 1411 splits into the generic 1XY code 141 and a trailing 1. With the
        // carrier table, all four digits match and the segment gets a name.
        assertEquals(listOf("CODE_1XY:141", "NONE:1"), PhoneNumber("1411").body())
    }
}
