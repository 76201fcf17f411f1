/*
 * Lets the user adjust the panel's look: font, bar theme, icon pack label, swipe-bar width and
 * contact theme. Each setting is read from default shared preferences and passed to listener
 * classes that react to changes. Fonts come from six bundled entries plus .ttf files in the
 * external fonts folder. The picker starts with request code 100 and returns in onActivityResult,
 * which copies a new .ttf into that folder and rebuilds the spinner. Back, the up button and
 * destruction all close through closeEditor, which applies the slide transition.
 */
package weltator.pocketpanel;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import weltator.Utils.AppUtils;
import weltator.Utils.BarSizes;
import weltator.Utils.IconPackManager;
import weltator.Utils.RunCounter;
import weltator.everything.R;
import weltator.font.FontAdapter;

public class LooknFeelEditor extends ActionBarActivity {

	/**
	 * Holds asset names for bundled fonts and absolute paths for external ones, index-aligned with
	 * fontNames and replaced on each loadFontList call.
	 */
	String[] fontPaths;
	String[] fontNames;
	Spinner fontSpinner;
	/**
	 * Default shared preferences, null until onCreate assigns it.
	 */
	SharedPreferences prefs;
	
	private Toolbar toolbar;
	
	/**
	 * Applies the same slide-in-right/slide-out-left pair that FinishReceiver uses for help.
	 */
	private void closeEditor() {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Asks any app that handles ACTION_GET_CONTENT for an openable font/opentype file;
	 * onActivityResult checks for request code 100.
	 */
	final void openFontPicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("font/opentype");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		Intent chooser = Intent.createChooser(intent, "Choose Font");

		// If no activity can be started, the exception is dropped and nothing is shown.
		try {
			startActivityForResult(chooser, 100);
		} catch(ActivityNotFoundException e) {
			
		}
	}
	
	private void setupFontSpinner() {
		
		loadFontList(Environment.getExternalStorageDirectory() + "/fonts/");
		
		fontSpinner = (Spinner)findViewById(R.id.spbatteryfont);
		
		FontAdapter fontAdapter = new FontAdapter(getBaseContext(), fontNames, fontPaths);
		
		fontSpinner.setAdapter(fontAdapter);
		fontSpinner.setOnItemSelectedListener(new FontSpinnerListener(this));
		
		// The saved value is a path. With nothing saved, the default RobotoCondensed-Regular.ttf
		// matches bundled index 5.
		String savedFont = prefs.getString("font_setting", "RobotoCondensed-Regular.ttf");
		// Stays 0, Default Font, when the saved path is not in the list, for example after its
		// file has gone.
		int selection = 0;
		
		for(int i = 0; i < fontPaths.length; i++) {
			if(fontPaths[i].equals(savedFont)) {
				selection = i;
				break;
			}
		}
		
		fontSpinner.setSelection(selection);
	}
	
	private void setupThemeSpinner() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The stored int is used directly as the spinner position, so it must stay within 0 to 4;
		// the default 3 selects Material Dark.
		int theme = prefs.getInt("bar_theme", 3);
		
		Spinner spinnerPanelTheme = (Spinner) findViewById(R.id.sptheme);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinnerlist, R.id.tvSpinner, new String[] { "Holo Dark", "Holo Light", "Mixed", "Material Dark", "Material Light" });
		spinnerPanelTheme.setAdapter(adapter);
		spinnerPanelTheme.setSelection(theme);
		spinnerPanelTheme.setOnItemSelectedListener(new BarThemeSpinnerListener(this));
		
	}
	
	// Header
	
	protected Toolbar initToolbar() {
		// Looks the toolbar up once and caches it. Returns null if the layout has no
		// toolbar_actionbar view, and then no support action bar is set.
		if (toolbar == null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
			}
		}
		return toolbar;
	}
	
	// Fonts
	public String getPathFromUri(Uri contentUri) {
		// Resolves a content URI to a file path by reading MediaStore's DATA column in the first
		// row. loadInBackground is called directly, so the query runs on the calling thread.
		String[] proj = { MediaStore.Images.Media.DATA };

		CursorLoader cursorLoader = new CursorLoader(getBaseContext(), contentUri, proj, null, null, null);        
		Cursor cursor = cursorLoader.loadInBackground();

		try {
			int column_index = 
					cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			// Closing in finally releases the cursor even when getColumnIndexOrThrow throws.
			cursor.close();
		}
	}	
	
	void updateIconPackLabel(TextView currentIconPackLabel) {
		// Keys are shown as labels, and values are compared with the cur_iconpack preference.
		HashMap<String, String> iconPacks = IconPackManager.findIconPacks(getBaseContext());
		if (!iconPacks.isEmpty()) {

			// One extra slot holds the default label, so it sorts in with the packs. Example:
			// packs B and D with default label C sort to B, C, D; if cur_iconpack equals D's value
			// D is shown, otherwise C is.
			CharSequence[] entries = new CharSequence[iconPacks.size() + 1];
			iconPacks.keySet().toArray(entries);
			String defaultLabel = getResources().getString(R.string.default_iconpack_title);
			entries[entries.length - 1] = defaultLabel;

			Arrays.sort(entries);

			String currentIconPack = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("cur_iconpack", "");
			// -1 means no pack matched; in that case the loop ran to the end, so def holds the
			// default label's sorted position.
			int selectedIndex = -1;
			int def = 0;
			int i = 0;
			while (i < entries.length) {
				if (entries[i].equals(defaultLabel)) {
					// default is added at the end of array so we need to remember
					// position in case current pack is not default one
					def = i;
				} else if (iconPacks.get(entries[i]).equals(currentIconPack)) {
					selectedIndex = i;
					break;
				}
				i++;
			}
			currentIconPackLabel.setText(entries[selectedIndex != -1 ? selectedIndex : def]);
		} else {
			// With no packs found, the label keeps its layout text and a toast explains why.
			Toast.makeText(getBaseContext(), R.string.no_iconpacks_summary, Toast.LENGTH_SHORT).show();
		}
	}
	
	public String[] loadFontList(String folderPath) {
		// These local lists shadow the fields and grow together, so index i names and locates the
		// same font.
		List<String> fontPaths = new ArrayList<String>();
		List<String> fontNames = new ArrayList<String>();
		
		fontNames.add("Default Font");
		fontPaths.add("default");
		fontNames.add("CNL");
		fontPaths.add("cnlbold.ttf");
		fontNames.add("Burner");
		fontPaths.add("timeburner_regular.ttf");
		fontNames.add("Roboto");
		fontPaths.add("roboto.ttf");
		fontNames.add("Roboto Bold");
		fontPaths.add("Roboto-Bold.ttf");
		fontNames.add("Roboto Condensed");
		fontPaths.add("RobotoCondensed-Regular.ttf");
		
		// If the folder is missing, listFiles returns null and the loop throws. The exception is
		// caught, leaving only the six bundled entries.
		try
		{
			File f = new File(folderPath);
			File[] files = f.listFiles();
			
			for(File file : files)
			{
				String name = file.getName();
				// The display name is the text before the first .ttf, so MyFont.ttf shows as
				// MyFont.
				if(name.endsWith(".ttf")) {
					fontPaths.add(file.getAbsolutePath());
					fontNames.add(name.substring(0, name.indexOf(".ttf")));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Both arrays are sized from fontPaths, which always matches fontNames in length.
		this.fontPaths = new String[fontPaths.size()];
		this.fontNames = new String[fontPaths.size()];
		
		for(int i = 0; i < fontPaths.size(); i++) {
			this.fontPaths[i] = fontPaths.get(i);
			this.fontNames[i] = fontNames.get(i);
		}
		
		return this.fontNames;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is logged through RunCounter before it is handled.
		new RunCounter(getBaseContext()).trackEvent("recieved with requestCode" + requestCode + " resultcode: " + resultCode);
		switch(requestCode) {
		
		case 100:
			if(resultCode == RESULT_OK) {
				if(data != null) {
					Uri selectedFile = data.getData();
					try {
						
						new RunCounter(getBaseContext()).trackEvent(selectedFile + "");
						File fontFile; 
						if(selectedFile.toString().contains("content://")) {
							fontFile = new File(getPathFromUri(selectedFile));
						} else {
							fontFile = AppUtils.uriToFile(selectedFile);
						}
						
						// A name containing .ttf anywhere is accepted; other picks show an error
						// toast.
						if(fontFile.getName().contains(".ttf")) {
							// A font whose file name already exists in the fonts folder is not
							// copied again, and the user sees a toast instead.
							if(!new File(Environment.getExternalStorageDirectory() + "/fonts/" + fontFile.getName()).exists()) {
								// The destination passed is the fonts folder itself, not a file
								// path.
								AppUtils.copyFile(fontFile, new File(Environment.getExternalStorageDirectory() + "/fonts/"));
								new RunCounter(getBaseContext()).trackEvent(fontFile.getAbsolutePath() + "");
								loadFontList(Environment.getExternalStorageDirectory() + "/fonts/");
								// A fresh adapter is set so the copied font appears; the saved font
								// stays selected.
								fontSpinner.setAdapter(new FontAdapter(getBaseContext(), fontNames, fontPaths));
								// indexOf returns -1 when the saved path is absent, and Math.max
								// turns that into 0, Default Font.
								fontSpinner.setSelection(Math.max(0, Arrays.asList(fontPaths).indexOf(prefs.getString("font_setting", "RobotoCondensed-Regular.ttf"))));
							} else {
								Toast.makeText(getBaseContext(), "File already present.", Toast.LENGTH_LONG).show();
								// These early returns skip the super call at the end; the catch
								// path falls through to it.
								return;
							}
						} else {
							Toast.makeText(getBaseContext(), "Error!! Please select a valid font file.", Toast.LENGTH_LONG).show();
							return;
						}
					} catch(Exception e) {
						// Any failure while resolving, checking or copying the file lands here.
						RunCounter.logEvent("File select error");
						Toast.makeText(getBaseContext(), "Error!! Please select a valid font file.", Toast.LENGTH_LONG).show();
					}
				} else {
					new RunCounter(getBaseContext()).trackEvent("error");
				}
			}
		}
		// Reached for other request codes, cancelled picks, null data, successful copies and
		// caught exceptions.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
			closeEditor();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Initialize
		super.onCreate(savedInstanceState);
		// Set up window and view
		this.setContentView(R.layout.looknfeel);

		// initToolbar runs before getSupportActionBar, so the toolbar, when present, becomes the
		// action bar that shows the up arrow.
		initToolbar();
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

		// Must be assigned before setupFontSpinner, which reads font_setting from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Fonts Spinner
		setupFontSpinner();
		setupThemeSpinner();
		
		// Add Fonts Button
		findViewById(R.id.bAddFonts).setOnClickListener(new LooknFeelClickListener(this));
		findViewById(R.id.bAddFonts).setOnLongClickListener(new AddFontsLongClickListener(this));
		
		// Icon theme
		TextView iconPackLabel =  (TextView)findViewById(R.id.tvIconTheme);
		updateIconPackLabel(iconPackLabel);
		
		ImageView currentIconTheme = (ImageView)findViewById(R.id.ivIconTheme);

		// Set Icon Theme icon
		String iconPackName = prefs.getString("cur_iconpack", "");			
		// If the stored package cannot be found, getApplicationIcon throws and the app's own icon
		// is shown instead.
		try {
			Drawable icon = getPackageManager().getApplicationIcon(iconPackName);
			currentIconTheme.setImageDrawable(icon);
		} catch(Exception e) {
			currentIconTheme.setImageResource(R.drawable.icon);
		}
		
		findViewById(R.id.rlIconTheme).setOnClickListener(new IconThemeClickListener(this));
		
		// Swipe bar width
		
		ImageView ivPreview = (ImageView)findViewById(R.id.ivPreview);
		
		// The checkered background spans the screen width and is 40 dp tall, behind the preview
		// bar.
		Drawable checker = AppUtils.createCheckeredDrawable(getBaseContext(), getResources().getDisplayMetrics().widthPixels, AppUtils.dpToPixels(40, getBaseContext()));
		
		AppUtils.setBackgroundCompat(ivPreview, checker);

		SeekBar sbWidth = (SeekBar)findViewById(R.id.sbWidth);
		// The slider runs from 0 to the screen width in pixels, so the stored width is a pixel
		// count. When no width is stored, BarSizes supplies the default.
		sbWidth.setMax(getResources().getDisplayMetrics().widthPixels);
		sbWidth.setProgress(prefs.getInt("swipebar_width", BarSizes.getDefaultWidth(getBaseContext())));
		
		// The preview is drawn once from the starting width; ivPreview is also handed to
		// SwipeWidthSeekListener.
		Bitmap preview = AppUtils.createSideBar(getBaseContext(), sbWidth.getProgress());
		ivPreview.setImageBitmap(preview);
		
		sbWidth.setOnSeekBarChangeListener(new SwipeWidthSeekListener(this, ivPreview));
		findViewById(R.id.bAdd).setOnClickListener(new SwipeWidthIncrementListener(this, sbWidth));
		findViewById(R.id.bMinus).setOnClickListener(new SwipeWidthDecrementListener(this, sbWidth));
		
		// Contact View Theme
		View contactView = findViewById(R.id.viewContact);
		Spinner spContactTheme = (Spinner)contactView.findViewById(R.id.spContacttheme);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinnerlist, R.id.tvSpinner, new String[] { "Normal Icon", "Rounded Image" });
		spContactTheme.setAdapter(adapter);
		// contact_theme is the spinner position: 0 for Normal Icon, 1 for Rounded Image.
		spContactTheme.setSelection(prefs.getInt("contact_theme", 0));
		spContactTheme.setOnItemSelectedListener(new ContactThemeSpinnerListener(this, contactView));
}
	
	@Override
	public void onDestroy() {
		// Calls closeEditor during destruction too, so finish and the transition are requested
		// however the activity ends.
		closeEditor();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow closes the editor the same way as back, and the event still passes to
			// the superclass.
			closeEditor();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
