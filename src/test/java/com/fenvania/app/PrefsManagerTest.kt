package com.fenvania.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsManagerTest {

    private val raw = app().getSharedPreferences("fenvania_prefs", 0)

    @Test
    fun legacyUrl_isMigratedOnceAndIgnoredOnceAListExists() {
        raw.edit().putString("url", "https://old.test").commit()
        val migrated = listOf(UrlEntry(1, "Default", "https://old.test"))
        assertEquals(migrated, prefs().getUrls())
        assertEquals(1L, prefs().getDefaultId())
        raw.edit().putString("url", "https://newer.test").commit()
        assertEquals(migrated, prefs().getUrls())

        raw.edit().putString("urls", "not json").commit()
        assertTrue(prefs().getUrls().isEmpty())
    }

    @Test
    fun defaultEntry_fallsBackToTheFirstAndIdsStayUnique() {
        assertNull(prefs().getDefaultUrlEntry())
        assertEquals(1L, prefs().nextUrlId())
        val list = listOf(UrlEntry(1, "A", "https://a.test"), UrlEntry(4, "B", "com.b.app", UrlEntry.TYPE_APP, true))
        prefs().saveUrls(list)
        assertEquals(list, prefs().getUrls())
        assertEquals("A", prefs().getDefaultUrlEntry()!!.name)
        prefs().setDefaultId(4)
        assertEquals("B", prefs().getDefaultUrlEntry()!!.name)
        prefs().setDefaultId(9)
        assertEquals("A", prefs().getDefaultUrlEntry()!!.name)
        assertEquals(5L, prefs().nextUrlId())
    }

    @Test
    fun resolution_parsesWidthByHeightAndReadsAnythingElseAsAuto() {
        assertNull(prefs().getResolutionSize())
        prefs().saveResolution("1920x1080")
        assertEquals(Pair(1920, 1080), prefs().getResolutionSize())
        for (other in listOf("auto", "1920", "1920x1080x2", "wide x 1080", "1920xtall")) {
            assertNull(other, PrefsManager.parseResolution(other))
        }
    }

    @Test
    fun password_emptyOrClearedMeansNoneAndOpensEverything() {
        assertFalse(prefs().hasPassword())
        assertTrue(prefs().verifyPassword("anything"))
        prefs().savePassword("pw")
        assertTrue(prefs().hasPassword())
        assertTrue(prefs().verifyPassword("pw"))
        assertFalse(prefs().verifyPassword("PW"))
        prefs().clearPassword()
        assertNull(prefs().getPassword())
        assertTrue(prefs().verifyPassword("anything"))
        prefs().savePassword("")
        assertFalse(prefs().hasPassword())
    }
}
