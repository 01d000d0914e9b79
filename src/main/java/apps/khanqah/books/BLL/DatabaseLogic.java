/*
 * Wraps a DatabaseHelper for one activity and view: the constructor creates and opens the database
 * at once, getBooks turns the helper's list for a category into an array in the same order, and
 * close releases the helper, so getBooks belongs between construction and close.
 */
package apps.khanqah.books.BLL;

import android.app.Activity;
import android.database.SQLException;
import android.view.View;
import android.widget.GridView;

import apps.khanqah.books.DAL.Book;
import apps.khanqah.books.DAL.DatabaseHelper;
import apps.khanqah.books.UI.GridViewAdapter;

import java.io.IOException;
import java.util.List;

public class DatabaseLogic {
	

	DatabaseHelper myDbHelper; 
	private GridViewAdapter customGridAdapter;
	private GridView gridView;
	private Activity activity;
	private View view;
	public DatabaseLogic(Activity activity,View view)
	{
		myDbHelper = new DatabaseHelper(activity);
		this.activity=activity;
		this.view=view;
		initiateDB();

	}
	public void GridLoader(int layoutID,int resourceID)
	{
		
		 gridView = (GridView) view.findViewById(resourceID);  
	}
	public Book[] getBooks(String category)
	{
		List<Book> Books=myDbHelper.getAllBooks(category);
		
		Book[] BookResponse=new Book[Books.size()];
		
		
		Books.toArray(BookResponse);

		 return  BookResponse;
		
	}
	public void close()
	{
		myDbHelper.close();
	}
	void initiateDB()
	{
		  
		try {
 
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
 
			// A failed database copy surfaces as an Error, which a plain catch (Exception) block
			// does not catch.
			throw new Error("Unable to create database");
 
		}
 
		try {
 
			myDbHelper.openDataBase();
 
		}catch(SQLException sqle){
 
			throw sqle;
 
		}
		
	}
	
	

}
