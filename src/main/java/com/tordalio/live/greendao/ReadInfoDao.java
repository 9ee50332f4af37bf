/*
 * Maps the ReadInfo entity, one book's reading progress, to the READ_INFO table in SQLite. The
 * nested Properties give each field its column index and name, createTable and dropTable issue the
 * DDL, bindValues writes an entity into a prepared statement, and readKey and the readEntity
 * methods read a cursor row back. The column order is the same in all of them, from bookId at 0 to
 * isRead at 5. The key is the string bookId, so the table holds at most one progress row per book.
 */
package com.tordalio.live.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.tordalio.live.model.ReadInfo;

// Written as the greenDAO 3 generator writes it for the @Entity class ReadInfo (the build runs no generator),
// with the members the app uses; DaoConfig reads TABLENAME and Properties by reflection. The database is the
// platform's SQLite, so the DatabaseStatement binding hands on to the SQLiteStatement one.
/** 
 * DAO for table "READ_INFO".
*/
public class ReadInfoDao extends AbstractDao<ReadInfo, String> {

    public static final String TABLENAME = "READ_INFO";

    /**
     * Properties of entity ReadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and the true flag make bookId the primary key; the other indexes are the cursor
         * offsets used in readEntity.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property ChapterIndex = new Property(1, int.class, "chapterIndex", false, "CHAPTER_INDEX");
        public final static Property CharIndex = new Property(2, int.class, "charIndex", false, "CHAR_INDEX");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property BookName = new Property(4, String.class, "bookName", false, "BOOK_NAME");
        /**
         * SQLite has no boolean type, so isRead is stored as an INTEGER column.
         */
        public final static Property IsRead = new Property(5, boolean.class, "isRead", false, "IS_READ");
    }


    public ReadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "READ_INFO"
        // (...), so an existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_INFO\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"CHAPTER_INDEX\" INTEGER NOT NULL ," + // 1: chapterIndex
                "\"CHAR_INDEX\" INTEGER NOT NULL ," + // 2: charIndex
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"BOOK_NAME\" TEXT," + // 4: bookName
                "\"IS_READ\" INTEGER NOT NULL );"); // 5: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadInfo entity) {
        // The Database wraps the platform SQLite, so the raw statement is cast to SQLiteStatement
        // and the binding lives in one method.
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadInfo entity) {
        // Clearing first keeps a skipped null field from carrying over the previous entity's value
        // in a reused statement; parameters count from 1.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        // The two int positions are primitives and always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getChapterIndex());
        stmt.bindLong(3, entity.getCharIndex());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(5, bookName);
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(6, entity.getIsRead() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; offset+0 is BOOK_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ReadInfo readEntity(Cursor cursor, int offset) {
        // isRead is read back as true for any nonzero value, which matches the 1 or 0 written by
        // bindValues.
        ReadInfo entity = new ReadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.getInt(offset + 1), // chapterIndex
            cursor.getInt(offset + 2), // charIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookName
            cursor.getShort(offset + 5) != 0 // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadInfo entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChapterIndex(cursor.getInt(offset + 1));
        entity.setCharIndex(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(ReadInfo entity, long rowId) {
        // Inserting does not assign the key: the rowId is ignored and the entity's own bookId is
        // returned.
        return entity.getBookId();
    }
    
    @Override
    public String getKey(ReadInfo entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadInfo entity) {
        // Expects a non-null entity; a ReadInfo whose bookId is null counts as having no key.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
