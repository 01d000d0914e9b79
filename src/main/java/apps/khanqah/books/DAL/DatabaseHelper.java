package apps.khanqah.books.DAL;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue database. It ships in the app's assets and is copied to the app's database path
 * on first run.
 */
public class DatabaseHelper {
	private static final String DB_NAME="books.db";
	private Context myContext;
	private SQLiteDatabase myDataBase;
	public DatabaseHelper(Context context)
	{
		this.myContext=context;
	}
	/**
	 * Copies the bundled catalogue unless a copy is already there.
	 */
	public void createDataBase() throws IOException
	{
		File dbFile=myContext.getDatabasePath(DB_NAME);
		if(dbFile.exists())
		{
			return;
		}
		dbFile.getParentFile().mkdirs();
		InputStream myInput=myContext.getAssets().open(DB_NAME);
		OutputStream myOutput=new FileOutputStream(dbFile);
		try {
			byte[] buffer=new byte[8192];
			int length;
			while((length=myInput.read(buffer))>0)
			{
				myOutput.write(buffer,0,length);
			}
		} finally {
			myInput.close();
			myOutput.close();
		}
	}
	public void openDataBase() throws SQLException
	{
		myDataBase=SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(),null,SQLiteDatabase.OPEN_READONLY);
	}
	/**
	 * Every book in table order; the category filters nothing.
	 */
	public List<Book> getAllBooks(String category)
	{
		List<Book> books=new ArrayList<Book>();
		Cursor cursor=myDataBase.rawQuery("SELECT title, image, file, intro FROM books",null);
		try {
			while(cursor.moveToNext())
			{
				books.add(new Book(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
			}
		} finally {
			cursor.close();
		}
		return books;
	}
	public void close()
	{
		myDataBase.close();
	}
}
