/*
 * Builds the grid cells for the library screen, one per Book, with each cover read from the
 * KhanqahBooks folder on external storage. LibraryFragment passes only books whose PDF exists when
 * the list is built. The dimmed look and the download-style dialog therefore show only if a file
 * is gone by draw or tap time. A tap opens a DialogBox targeted at the given fragment with request
 * code 1, and the fragment's onActivityResult receives the choice.
 */
package apps.khanqah.books.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import apps.khanqah.books.DAL.Book;
import apps.khanqah.books.R;
import apps.khanqah.books.booklibrary.DialogBox;

import java.io.File;

public class GridViewAdapterLocal extends ArrayAdapter<String> {
	
	private Activity context;
	private Book[] books;
	private int layoutID;
	int REQUEST_CODE=1;
	FragmentManager fm;
	public Fragment frag;
	public GridViewAdapterLocal(Activity context, Book[] books, int layoutID, Fragment frag) {
		// The base adapter holds no strings. The count and the cells come from the books array
		// through the overrides below.
		super(context, R.layout.libraryfragment);
		this.context=context;
		this.layoutID=layoutID;
		this.books=books;
		// The fragment must be attached when this runs, because its FragmentManager is stored here
		// to show dialogs from clicks.
		fm=frag.getFragmentManager();
		this.frag=frag;

	}
	
	public View getView(int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater=context.getLayoutInflater();
		final View rowView=inflater.inflate(R.layout.gridview, null,true);
		//this code gets references to objects in the gridview layout
		ImageView imageView=(ImageView) rowView.findViewById(R.id.image);
		ImageView imageTickView=(ImageView) rowView.findViewById(R.id.imageTick);
		final String intro=books[position].getIntro();
		String imageName=books[position].getImage();
		final String pdfName=books[position].getTitle();
		final String URL=books[position].getFile();
		// The image name is joined to storage/KhanqahBooks. If that file is missing, the launcher
		// icon is shown and the PDF check is skipped.
		final File imageFile=FileCompletePath(imageName);
		if(imageFile.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			imageView.setImageBitmap(myBitmap);
			// The title gets ".pdf" appended, e.g. "X" becomes KhanqahBooks/X.pdf. If that file is
			// missing, the tick is drawn and the cover is set to 50% opacity.
			if(!FileExists(pdfName+".pdf"))
			{
				imageTickView.setImageResource(R.drawable.tick2);
				imageView.setAlpha(0.5f);
			} 
			
		}
		else
		{
			imageView.setImageResource(R.drawable.ic_launcher);
		}
		rowView.setOnClickListener(new OnClickListener()  
		{
			public void onClick(View v)
			{
				// The decision is made on each tap, not when the cell is drawn. True is passed as
				// shouldDownload only while the PDF is missing.
				if(!FileExists(pdfName+".pdf"))
				{
					//PDF not present yet: offer the download option
					DialogBox dialogDetail = new DialogBox();
					dialogDetail.Initialize(pdfName,URL,imageFile,context,frag,intro,true);
					
					dialogDetail.setTargetFragment(frag, REQUEST_CODE);
					dialogDetail.show(fm, "Checking");
					
				}
				else 
				{
					DialogBox dialogDetail = new DialogBox();
					dialogDetail.Initialize(pdfName,URL,imageFile,context,frag,intro,false);
					
					dialogDetail.setTargetFragment(frag, REQUEST_CODE);
					dialogDetail.show(fm, "Checking");
					
				}
			}
		});
		
		

		return rowView;
	}
	
	public int getCount() {
		return books.length;
	}
	
	
Boolean FileExists(String fileName)
{
		     File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+fileName);
		     if(file.exists())
		     {  
		         return true;
		     } else  {
		             return false;
		     }
}
         void OpenFile(String filename)
         {
         			
			          File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+filename);
			          Uri path = Uri.fromFile(file);
			          Intent intent = new Intent(Intent.ACTION_VIEW);
			          intent.setDataAndType(path, "application/pdf");
			          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			          context.startActivity(intent);
         }
           File FileCompletePath(String filename)
           {
			          File file = new File (android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks" +File.separator+filename);
			          return file;
           }
           public void onActivityResult(int requestCode, int resultCode, Intent data) {
                
               String button=data.getStringExtra("download");
           }

}
