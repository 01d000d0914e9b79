/*
 * Shows the catalogue in a grid and, when a result asks for mode 1, downloads that book's PDF on a
 * background task; any other mode goes to the inherited LibraryFragment handling. onCreateView
 * reads the books once, closes the database, then hands the array and this fragment to the grid
 * adapter. DownloadFile shows a progress dialog and copies the stream into KhanqahBooks on
 * external storage. Back on the main thread it either redraws the grid or shows a toast.
 */
package apps.khanqah.books.booklibrary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import apps.khanqah.books.BLL.DatabaseLogic;
import apps.khanqah.books.R;
import apps.khanqah.books.UI.GridViewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Store tab. It lists the whole catalogue and downloads a book's PDF (mode 1); the introduction
 * and read modes are the library's.
 */
public class StoreFragment extends LibraryFragment {
	private GridViewAdapter customGridAdapter;
	private DatabaseLogic dblogic;
	ProgressDialog mProgressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.storefragment, container,false);
		dblogic=new DatabaseLogic(getActivity(), rootView);
		GridView gridView=(GridView) rootView.findViewById(R.id.gridShelf);
		customGridAdapter=new GridViewAdapter(getActivity(), dblogic.getBooks("category"), R.layout.storefragment, this);
		// The books are already in the array, so the database can close before the grid is shown.
		dblogic.close();
		gridView.setAdapter(customGridAdapter);
		return rootView;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data.getIntExtra("mode", 0)==1)
		{
			// The name gets .pdf appended, so title T is saved as KhanqahBooks/T.pdf.
			new DownloadFile().execute(data.getStringExtra("URL"), data.getStringExtra("FileName")+".pdf");
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Saves the URL's content as KhanqahBooks/<name>; a failed download leaves no file.
	 */
	class DownloadFile extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			mProgressDialog=ProgressDialog.show(getActivity(), "", "Downloading...");
		}
		@Override
		protected Boolean doInBackground(String... params) {
			File folder=new File(android.os.Environment.getExternalStorageDirectory()+File.separator+"KhanqahBooks");
			folder.mkdirs();
			File file=new File(folder, params[1]);
			try {
				// An HTTP error status makes getInputStream throw.
				InputStream input=new URL(params[0]).openConnection().getInputStream();
				OutputStream output=new FileOutputStream(file);
				try {
					byte[] buffer=new byte[8192];
					int length;
					while((length=input.read(buffer))>0)
					{
						output.write(buffer,0,length);
					}
				} finally {
					input.close();
					output.close();
				}
				return true;
			} catch (IOException e) {
				// Removes any partly written bytes so a half file never counts as a downloaded
				// book; if the stream failed to open, no file exists yet and nothing is removed.
				file.delete();
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean saved) {
			mProgressDialog.dismiss();
			if(saved)
			{
				// Asks the grid to redraw its cells now that the file exists.
				customGridAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_LONG).show();
			}
		}
	}
}
