/*
 * Runs SQL against an in-memory table of three rows, passing the value returned by a_2 as the
 * factory to rawQueryWithFactory. Mode 0 is given a query, and mode 1 is given a function whose
 * calls are recorded.
 */
package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The two modes of the cursor factory a_2 on a real database. */
@RunWith(AndroidJUnit4::class)
class CursorFactoryTest {
    /**
     * create(null) opens an in-memory database, filled here with the rows a/1, b/2 and c/3.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE t (name TEXT, v INTEGER)")
        execSQL("INSERT INTO t VALUES ('a', 1), ('b', 2), ('c', 3)")
    }

    /**
     * Reads column 0 of each row until moveToNext fails; use closes the cursor afterwards.
     */
    private fun names(cursor: Cursor) = cursor.use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }

    @Test
    fun mode0BindsTheQueryArguments() {
        // Example: v > 2 matches c, and name = 'a' matches a, so the ordered result is [a, c].
        // rawQueryWithFactory gets null arguments, so the bound values can only come from query.
        val query = SimpleSQLiteQuery("SELECT name FROM t WHERE v > ? OR name = ? ORDER BY name", arrayOf<Any>(2, "a"))
        val cursor = db.rawQueryWithFactory(a_2(0, query), query.sql, null, null)
        assertTrue(cursor is SQLiteCursor)
        assertEquals(listOf("a", "c"), names(cursor))
    }

    @Test
    fun otherModesHandTheArgumentsToTheFunction() {
        val calls = mutableListOf<List<Any?>>()
        var built: Cursor? = null
        // Records the database, whether a driver and a query arrived, and the table, then keeps
        // the cursor it builds so assertSame can check that this cursor is the one returned.
        val function = { database: SQLiteDatabase?, driver: SQLiteCursorDriver?, table: String?, query: SQLiteQuery? ->
            calls += listOf(database, driver != null, table, query != null)
            SQLiteCursor(driver, table, query).also { built = it }
        }
        // The last argument, "t", is the edit table that the function is expected to receive as
        // table.
        val cursor = db.rawQueryWithFactory(a_2(1, function), "SELECT name FROM t", null, "t")
        assertEquals(listOf(listOf(db, true, "t", true)), calls)
        assertSame(built, cursor)
        assertEquals(listOf("a", "b", "c"), names(cursor))
    }
}
