/*
 * Lets the user walk the folder tree and pick a .txt file, whose path goes back to the calling
 * activity as the "selectedfile" extra with RESULT_OK. onCreate lists the folder last saved under
 * the "currentfolder" preference. listFolder fills two parallel lists, names to show and paths to
 * open, which onListItemClick reads by row position. Opening a readable folder saves it and lists
 * it, and picking a file asks for confirmation first; onBackPressed steps currentPath up one
 * segment and lists that folder.
 */
package com.minevan.guitarengineer;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Browser extends ListActivity {

	/**
	 * Index i of fileNames and filePaths is the same row, so listFolder adds to both in step, and
	 * onListItemClick reads the path at the clicked row's position.
	 */
	private List<String> fileNames = null;
	private List<String> filePaths = null;
	private TextView pathView;
	private String rootPath = "/";

    String emptyText = "";
	
	String currentPath = "";
	String previousPath = "";
	String savedFolder = "/";
	
	String fileType = "TYPE1";
	
    void listFolder(String dir) {
	
			pathView.setText("> " + dir);
			
			fileNames = new ArrayList<String>();
			filePaths = new ArrayList<String>();

			File f = new File(dir);
			// listFiles gives null when dir can't be listed, so the listing falls back to "/" and
			// then to MainActivity.defaultFolder; if all give null, the sort throws and the catch
			// keeps the old rows while pathView already shows dir.
			File[] files = f.listFiles();
			try {
				if (files == null) {
					f = new File("/");
					files = f.listFiles();
					if (files == null) {
						files = MainActivity.defaultFolder.listFiles();
					}
				}
				Arrays.sort(files);
				// Arrays.sort on objects is stable, so this case-insensitive sort keeps the first
				// sort's order only among names that differ just in case; e.g. "b.txt" now comes
				// before "C.txt".
				Arrays.sort(files, new Comparator<File>(){
				     public int compare(File f1, File f2)
				     {
				         return f1.getName().toLowerCase(Locale.getDefault()).compareTo(f2.getName().toLowerCase(Locale.getDefault())); 
				     } });
				
				// Outside the root, rows 0 and 1 are "/" and "../". "../" uses the parent of the
				// folder actually listed, which may be a fallback folder; the root "/" has none, so
				// there it opens the root.
				if (!dir.equals(rootPath)) {

					fileNames.add(rootPath);
					filePaths.add(rootPath);

					fileNames.add("../");
					filePaths.add(f.getParent() != null ? f.getParent() : rootPath);

				}

				for (int i = 0; i < files.length; i++) {
					File file = files[i];
					
					// Only folders and names ending in lowercase ".txt" get a row, so "song.TXT"
					// and "notes.pdf" are left out.
					if (file.isDirectory())
						filePaths.add(file.getPath());
					else if (file.getName().endsWith(".txt"))
						filePaths.add(file.getPath());

					if (file.isDirectory())
						fileNames.add(file.getName() + "/");
					else if (file.getName().endsWith(".txt"))
						fileNames.add(file.getName());
				}
					
					setListAdapter(new ArrayAdapter<String>(this, R.layout.row, fileNames));
			} catch (Exception e) {

			}
	}

	@Override
	public void onBackPressed() {
		try {
			// currentPath is "" until a row is clicked, so lastIndexOf gives -1, substring throws
			// and the catch closes the activity. Otherwise "/sdcard/tabs" goes to "/sdcard", and
			// "/sdcard" goes to "/".
			if (currentPath.equals("/"))
				super.onBackPressed();
			else if (currentPath.lastIndexOf("/") == 0) {
				currentPath = "/";
				listFolder("/");
			} else {
				currentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
				listFolder(currentPath);
			}
		}
		catch (Exception e) {
			super.onBackPressed();
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.browser);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		savedFolder = settings.getString("currentfolder", "/");
		
		pathView = findViewById(R.id.path);
		listFolder(savedFolder);
	}

	/** Opens a folder, or asks whether to return the clicked file as the result. */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = new File(filePaths.get(position));
		previousPath = currentPath;
		// currentPath takes the clicked path even for an unreadable folder or a cancelled file
		// dialog, so Back and the OK listener both start from it.
		currentPath = filePaths.get(position);
		if (file.isDirectory()) {
			if (file.canRead())
				
			{
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("currentfolder", filePaths.get(position));
				editor.commit();
				
				listFolder(filePaths.get(position));
			}
			else {
				new AlertDialog.Builder(this)
				.setTitle("Can not open folder: [" + file.getName() + "]")
				.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
			}
		} else {
			new AlertDialog.Builder(this)
			.setTitle("Select " + file.getName() + "?")
			.setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selectedfile",currentPath);
                    setResult(RESULT_OK,returnIntent);

                    finish();
				}
			}).show();
		}
	}
}
