/*
 * Maps the Book entity to the BOOK table in SQLite. The nested Properties give each field its
 * column index and name, createTable and dropTable issue the DDL, bindValues writes an entity into
 * a prepared statement, and readKey and the readEntity methods read a cursor row back. The column
 * order is the same in all of them, from bookId at 0 to introduction at 5, so a new field must go
 * at the same position in each. The key is the string bookId, not a row id.
 */
package com.tordalio.live.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.tordalio.live.model.Book;

// Written as the greenDAO 3 generator writes it for the @Entity class Book (the build runs no generator),
// with the members the app uses; DaoConfig reads TABLENAME and Properties by reflection. The database is the
// platform's SQLite, so the DatabaseStatement binding hands on to the SQLiteStatement one.
/** 
 * DAO for table "BOOK".
*/
public class BookDao extends AbstractDao<Book, String> {

    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and the true flag mark bookId as the primary key; these indexes are the cursor
         * offsets used in readEntity.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Book_name = new Property(1, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Chapter_count = new Property(3, int.class, "chapter_count", false, "CHAPTER_COUNT");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property Introduction = new Property(5, String.class, "introduction", false, "INTRODUCTION");
    }


    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BOOK" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"BOOK_NAME\" TEXT," + // 1: book_name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 3: chapter_count
                "\"COVER\" TEXT," + // 4: cover
                "\"INTRODUCTION\" TEXT);"); // 5: introduction
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // The Database wraps the platform SQLite, so the raw statement is cast to SQLiteStatement
        // and the binding lives in one method.
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Clearing first matters because a null field below is skipped: without the clear, a
        // reused statement would keep the previous entity's value there instead of binding NULL.
        // Parameters count from 1, so property index 0 binds at 1.
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(2, book_name);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        // chapter_count is a primitive int, so it is always bound, which suits the NOT NULL
        // column.
        stmt.bindLong(4, entity.getChapter_count());
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(6, introduction);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query with other
        // columns in front can still read it; offset+0 is BOOK_ID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // CHAPTER_COUNT is read with getInt and no null check because the column is NOT NULL.
        Book entity = new Book( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // book_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.getInt(offset + 3), // chapter_count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // introduction
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBook_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_count(cursor.getInt(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntroduction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Book entity, long rowId) {
        // Inserting does not assign the key: the SQLite rowId is ignored and the bookId already
        // set on the entity is returned.
        return entity.getBookId();
    }
    
    @Override
    public String getKey(Book entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Book entity) {
        // Expects a non-null entity; a Book whose bookId is null counts as having no key.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
