package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Cursor factory with two modes picked by a: with 0, b must be a SupportSQLiteQuery; otherwise b
 * must be a four-argument function matching newCursor.
 */
class a_2(
    @JvmField val a: Int,
    @JvmField val b: Any
) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        database: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        return when (a) {
            // Binds b's arguments into the query's program, then returns a plain SQLiteCursor. A
            // null query throws here.
            0 ->
                (b as SupportSQLiteQuery).bindTo(
                    FrameworkSQLiteProgram(query!!)
                ).let {
                    SQLiteCursor(masterQuery, editTable, query)
                }
            else ->
                (b as Function4<SQLiteDatabase?,
                        SQLiteCursorDriver?, String?, SQLiteQuery?, Cursor>)
                    .invoke(database, masterQuery, editTable, query)
        }
    }
}
