package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Cursor factory with two modes: with mode 0, queryOrFactory must be a SupportSQLiteQuery;
 * otherwise it must be a four-argument function matching newCursor.
 */
class a_2(
    @JvmField val mode: Int,
    @JvmField val queryOrFactory: Any
) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        database: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        return when (mode) {
            // Binds the SupportSQLiteQuery's arguments into the query's program, then returns a
            // plain SQLiteCursor. A null query throws here.
            0 ->
                (queryOrFactory as SupportSQLiteQuery).bindTo(
                    FrameworkSQLiteProgram(query!!)
                ).let {
                    SQLiteCursor(masterQuery, editTable, query)
                }
            else ->
                (queryOrFactory as Function4<SQLiteDatabase?,
                        SQLiteCursorDriver?, String?, SQLiteQuery?, Cursor>)
                    .invoke(database, masterQuery, editTable, query)
        }
    }
}
