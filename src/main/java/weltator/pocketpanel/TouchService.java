/*
 * Runs as a foreground service that keeps a narrow overlay window on one screen edge and, on
 * demand, adds a second overlay window holding a search box and a result list. onCreate reads the
 * bar settings, builds both windows and the notification, schedules the periodic tasks, registers
 * the broadcast receivers and starts billing setup. expand adds the panel window and slides it in,
 * and hidePanel removes it and returns the bar to rest; panelVisible, isExpanded and swipeArmed
 * carry that state between them and the listeners. The list switches between favoritesAdapter and
 * searchAdapter through setResultsAdapter. Fresh data reaches refreshResults after refreshItems
 * starts the worker, whose report arrives as a WELTATOR.APPSLOADED broadcast.
 */
package weltator.pocketpanel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import weltator.Utils.AppUtils;
import weltator.Utils.BarSizes;
import weltator.billing.util.IabHelper;
import weltator.everything.BouncingListView;
import weltator.everything.LaunchableAdapter;
import weltator.everything.NumChooser;
import weltator.everything.FavoritesAdapter;
import weltator.everything.R;
import weltator.everything.SearchProvider;
import weltator.everything.Launchable;
import weltator.everything.SearchTextView;
import weltator.everything.apps.AppLauncher;
import weltator.everything.contacts.ContactLauncher;
import weltator.everything.files.AlbumLauncher;
import weltator.everything.files.ArtistLauncher;
import weltator.everything.files.SongLauncher;
import weltator.everything.links.LinkLauncher;

/**
 * The sidebar: a trigger bar overlay at the screen edge and, after a swipe on it, the search panel
 * in a second, focusable overlay window.
 */
public class TouchService extends Service {
  /**
   * Both startForeground and scheduleRefresh use this id, so each notify replaces the ongoing
   * notification in place instead of adding another.
   */
  private static final int NOTIFICATION_ID = 1;

  SharedPreferences prefs;
  Handler handler;
  WindowManager windowManager;

  /* trigger bar */
  WindowManager.LayoutParams windowParams;
  myFrame rootLayout;
  ImageView sideBar;
  View.OnTouchListener sideBarTouchListener;
  /**
   * Sizes are in pixels. gravity holds only the vertical bits, and the left or right side is OR-ed
   * in from barIsLeft wherever it is used.
   */
  int screenHeight, barHeight, barWidth, barColor, gravity;
  boolean barIsLeft;
  /**
   * swipeArmed is set when the bar is at rest (createBar, hidePanel). isExpanded and panelVisible
   * are set together in expand and cleared together in hidePanel, and visible is set by the
   * preview in showPanel.
   */
  boolean swipeArmed, isExpanded, backKeyBlocked, visible, panelVisible;
  float touchDownX;

  /* panel */
  myFrame panelLayout;
  WindowManager.LayoutParams panelParams;
  View slideView;
  Animation.AnimationListener slideAnimationListener;
  SearchTextView searchBox;
  public BouncingListView resultsList;
  View clearButton;
  BaseAdapter resultsAdapter;
  LaunchableAdapter searchAdapter;
  FavoritesAdapter favoritesAdapter;
  private ArrayList<SearchProvider> providers;
  private FavoriteClickListener iconClickListener;

  /* numbers of the contact last pressed, index-aligned */
  ArrayList<String> phoneNumbers = new ArrayList<String>();
  ArrayList<String> phoneLabels = new ArrayList<String>();

  PeriodicRefreshTask refreshRunnable;
  RecallSidebarTask recallRunnable;
  /**
   * A one-shot flag: refreshResults rebuilds the search only while it is set, and clears it when
   * it does.
   */
  boolean appsRefreshed;

  /**
   * Disposed and set to null in onDestroy.
   */
  IabHelper licenseChecker;
  InventoryListener inventoryListener;
  boolean isPremium, trialExpired;

  private TouchServiceReceiver receiver;
  private SettingsCommandReceiver settingsReceiver;
  private Notification notification;

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported, so the service is only ever started.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    handler = new Handler();
    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    // Read once at creation, so a later rotation does not update it.
    screenHeight = getResources().getDisplayMetrics().heightPixels;

    // The order matters: createBar and createPanel read barWidth, barHeight, gravity and
    // barIsLeft. The notification must exist before onStartCommand passes it to startForeground.
    loadBarSettings();
    createBar();
    createPanel();
    createNotification();

    refreshRunnable = new PeriodicRefreshTask(this);
    recallRunnable = new RecallSidebarTask(this);
    // 21600000 ms is six hours and 10000 ms is ten seconds. onDestroy removes both tasks with
    // everything else posted on handler.
    handler.postDelayed(refreshRunnable, 21600000);
    handler.postDelayed(recallRunnable, 10000);

    receiver = new TouchServiceReceiver(this);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    filter.addAction("WELTATOR.SIDEBAR.RECALL");
    filter.addAction("WELTATOR.APPSLOADED");
    registerReceiver(receiver, filter);

    settingsReceiver = new SettingsCommandReceiver(this);
    IntentFilter settingsFilter = new IntentFilter("WELTATOR.SHOWINTENT");
    settingsFilter.addAction("WELTATOR.HIDEINTENT");
    settingsFilter.addAction("WELTATOR.RESTART");
    registerReceiver(settingsReceiver, settingsFilter);

    // Billing setup runs asynchronously, and its outcome reaches this service through the two
    // listener objects built around it.
    inventoryListener = new InventoryListener(this);
    licenseChecker = new IabHelper(this, inventoryListener);
    licenseChecker.startSetup(new BillingSetupListener(this));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Called on every start command, whatever the intent, so the service is in the foreground
    // however it was started.
    startForeground(NOTIFICATION_ID, notification);
    // The widget's tap opens the panel, but not past an unpaid trial's end.
    if ((intent != null) && "WELTATOR.OPENPANEL".equals(intent.getAction())
        && !(AppUtils.isTrialExpired(this) && !isPremium))
      expand();
    // START_STICKY lets the system recreate the service with a null intent, which the check above
    // handles by not expanding.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    // A null token removes every runnable and message posted on handler, including the refresh and
    // recall tasks.
    handler.removeCallbacksAndMessages(null);
    // Exceptions are swallowed so that one failed step, such as an unregistered receiver, does not
    // stop the rest of the teardown.
    try { unregisterReceiver(receiver); } catch(Exception e){}
    try { unregisterReceiver(settingsReceiver); } catch(Exception e){}
    // removeView throws for a view that is not attached, so the panel is removed only while it is
    // shown.
    if (panelVisible)
      try { windowManager.removeView(panelLayout); } catch(Exception e){}
    panelVisible = false;
    try { windowManager.removeView(rootLayout); } catch(Exception e){}
    if (searchAdapter != null) searchAdapter.detach();
    if (favoritesAdapter != null) favoritesAdapter.detach();
    if (licenseChecker != null) licenseChecker.dispose();
    licenseChecker = null;
    stopForeground(true);
    super.onDestroy();
  }

  private void loadBarSettings() {
    // getPackageName() + "_preferences" is the same file PreferenceManager uses by default, so
    // this reads the same store as prefs through a second handle.
    barIsLeft = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("bar_isleft", false);
    // Default sizes are a quarter of the screen height and a twelfth of its width; for example,
    // 1920 px tall gives 480 px and 1080 px wide gives 90 px.
    barHeight = prefs.getInt("bar_height", getResources().getDisplayMetrics().heightPixels / 4);
    barWidth = prefs.getInt("bar_width", getResources().getDisplayMetrics().widthPixels / 12);
    gravity = prefs.getInt("bar_gravity", Gravity.TOP);
    barColor = prefs.getInt("bar_colortouched", 0xff33b5e5);
  }

  private void createBar() {
    // FLAG_NOT_FOCUSABLE keeps keys with the app underneath, and FLAG_NOT_TOUCH_MODAL lets touches
    // outside the bar pass through to it.
    windowParams = new WindowManager.LayoutParams(barWidth, barHeight, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
    windowParams.gravity = gravity | (barIsLeft ? Gravity.LEFT : Gravity.RIGHT);

    rootLayout = new myFrame(this);
    sideBar = new ImageView(this);
    // The height is passed before the width. At rest the bitmap is transparent, so the bar catches
    // touches without being seen.
    sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(getApplicationContext(), barHeight, barWidth, Color.TRANSPARENT));
    rootLayout.addView(sideBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    sideBarTouchListener = new SwipeTouchListener(this);
    sideBar.setOnTouchListener(sideBarTouchListener);
    windowManager.addView(rootLayout, windowParams);
    swipeArmed = true;
  }

  private void createPanel() {
    int panelWidth = prefs.getInt("swipebar_width", BarSizes.getDefaultWidth(getBaseContext()));
    // Unlike the bar, this window can take focus, which the keyboard and the back key need.
    // FLAG_WATCH_OUTSIDE_TOUCH delivers outside taps to OutsideTouchListener.
    panelParams = new WindowManager.LayoutParams(panelWidth, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
    panelParams.gravity = Gravity.TOP | (barIsLeft ? Gravity.LEFT : Gravity.RIGHT);
    // ADJUST_RESIZE shrinks the panel above the soft keyboard instead of letting the keyboard
    // cover the list.
    panelParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    panelLayout = new myFrame(this);
    // Inflating with attach false takes layout params from panelLayout without adding the view,
    // and addView then adds it exactly once.
    RelativeLayout panelRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.panel, panelLayout, false);
    panelLayout.addView(panelRoot);
    // Key listeners sit at three levels (frame, root, content) so that keys reach a handler
    // whichever of them holds focus.
    panelLayout.setOnKeyListener(new ViewGroupKeyListener(this));
    panelLayout.setOnTouchListener(new OutsideTouchListener(this));
    panelRoot.setOnKeyListener(new RelativeLayoutKeyListener(this));

    slideView = panelRoot.findViewById(R.id.panelContent);
    slideView.setOnKeyListener(new BackKeyHideListener(this));
    slideAnimationListener = new VibrateAnimationListener(this);
    applyTheme(panelRoot);

    searchBox = (SearchTextView) panelRoot.findViewById(R.id.searchBox);
    searchBox.addTextChangedListener(new SearchTextWatcher(this));
    searchBox.setOnKeyListener(new SearchKeyListener(this));
    searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
    // The box hands back presses to interceptBackKey, which always closes the panel.
    searchBox.setOnBackKeyInterceptor(this);
    try {
      searchBox.setTypeface(loadTypeface());
    } catch(Exception e){}

    clearButton = panelRoot.findViewById(R.id.clearButton);
    clearButton.setOnClickListener(new ClearSearchClickListener(this));
    panelRoot.findViewById(R.id.settingsButton).setOnClickListener(new OpenSettingsClickListener(this));

    resultsList = (BouncingListView) panelRoot.findViewById(R.id.resultsList);
    resultsList.setOnItemClickListener(new ListItemClickListener(this));
    resultsList.setOnItemLongClickListener(new AppItemLongClickListener(this));
    resultsList.setOnScrollListener(new ScrollKeyboardHider(this));
    resultsList.setOnKeyListener(new BackKeyListener(this));
    resultsList.setOnTouchListener(new HideKeyboardOnTouchListener(this));

    // The favourites are shown first, while searchAdapter is built now so it is ready when typing
    // begins.
    iconClickListener = new FavoriteClickListener(this);
    favoritesAdapter = new FavoritesAdapter(this);
    searchAdapter = new LaunchableAdapter(this);
    setResultsAdapter(favoritesAdapter);
  }

  /**
   * bar_theme 0 and 3 are dark, 1 and 4 light, 2 a dark header over a light list.
   */
  private void applyTheme(View panelRoot) {
    // Default 3. For example, theme 2 gives darkHeader true and darkList false. Values outside 0–4
    // fall to light for both.
    int theme = prefs.getInt("bar_theme", 3);
    boolean darkHeader = (theme == 0 || theme == 2 || theme == 3);
    boolean darkList = (theme == 0 || theme == 3);
    panelRoot.findViewById(R.id.panelHeader).setBackgroundColor(getResources().getColor(darkHeader ? R.color.svc_header_dark : R.color.svc_header_light));
    slideView.setBackgroundColor(getResources().getColor(darkList ? R.color.svc_panel_dark : R.color.svc_panel_light));
    int textColor = getResources().getColor(darkHeader ? R.color.svc_text_dark : R.color.svc_text_light);
    SearchTextView box = (SearchTextView) panelRoot.findViewById(R.id.searchBox);
    box.setTextColor(textColor);
    // The AND caps alpha at 0x99, so the hint is a faded text colour; for example, 0xffffffff
    // becomes 0x99ffffff.
    box.setHintTextColor(textColor & 0x99ffffff);
  }

  /**
   * The font of font_setting, or null when it cannot be loaded.
   */
  public Typeface loadTypeface() {
    // "default" gives the system font, and the five bundled names load from assets. Any other
    // value is taken as a file path, and any failure returns null.
    String fontName = prefs.getString("font_setting", "RobotoCondensed-Regular.ttf");
    try {
      if (fontName.equalsIgnoreCase("default"))
        return Typeface.DEFAULT;
      if (fontName.equalsIgnoreCase("timeburner_regular.ttf") ||
          fontName.equalsIgnoreCase("cnlbold.ttf") ||
          fontName.equalsIgnoreCase("roboto.ttf") ||
          fontName.equalsIgnoreCase("Roboto-Bold.ttf") ||
          fontName.equalsIgnoreCase("RobotoCondensed-Regular.ttf"))
        return Typeface.createFromAsset(getAssets(), fontName);
      return Typeface.createFromFile(fontName);
    } catch(Exception e) {
      return null;
    }
  }

  private void createNotification() {
    long installTime = AppUtils.getInstallTimestamp(this);
    // Formatted in the device's default locale for the trial notification.
    String dateString = DateFormat.getDateTimeInstance().format(new Date(installTime));
    RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_trial);
    notification = new Notification.Builder(this)
        .setSmallIcon(R.drawable.icon)
        .setContent(views)
        .setOngoing(true)
        .build();
    // Runs the countdown once right away on this thread, with the views, the formatted install
    // date and handler.
    new TrialCountdownTask(this, installTime, views, dateString, handler).run();
  }

  /**
   * Shows the current state of the notification and runs the task again in a minute.
   */
  void scheduleRefresh(Handler h, Runnable task) {
    // Failures to notify are ignored so that the next run is still posted; 60000 ms is one minute.
    try {
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    } catch(Exception e){}
    h.postDelayed(task, 60000);
  }

  /**
   * Opens the panel window, with the favourites or the current search.
   */
  void expand() {
    // Prevents a second addView of the same window.
    if (panelVisible) return;
    // The flags are set before addView and rolled back if it throws, so a failed open leaves the
    // bar's state untouched.
    isExpanded = true;
    panelVisible = true;
    if (prefs.getBoolean("clearSearchTextOnResume", true))
      searchBox.setText("");
    try {
      windowManager.addView(panelLayout, panelParams);
    } catch(Exception e){
      panelVisible = false;
      isExpanded = false;
      return;
    }
    // An animation still attached to slideView is not restarted. The 270 ms duration overrides the
    // one in the animation resource.
    if (slideView.getAnimation() == null) {
      Animation animation = AnimationUtils.loadAnimation(getBaseContext(), barIsLeft ? R.anim.slide_in_left : R.anim.slide_in_right);
      animation.setDuration(270);
      animation.setAnimationListener(slideAnimationListener);
      slideView.startAnimation(animation);
    }
    // Posted so that focus moves after the current message, once the new window is in place.
    handler.post(new RefocusTask(searchBox));
    // The 300 ms delay lets the keyboard appear just after the 270 ms slide instead of during it.
    if (prefs.getBoolean("showSoftKeyboard", true))
      handler.postDelayed(new ShowKeyboardTask(this), 300);
  }

  /**
   * Closes the panel window and puts the bar back at rest.
   */
  void hidePanel() {
    // The keyboard is hidden first, while searchBox still has a window token, before its window is
    // removed.
    final InputMethodManager imm = getInputMethodManager();
    if ((imm != null) && (searchBox != null))
      imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    if (panelVisible)
      try { windowManager.removeView(panelLayout); } catch(Exception e){}
    panelVisible = false;
    isExpanded = false;
    // Resets the bar to rest: armed for the next swipe, touchDownX cleared, the stored size and
    // the transparent bitmap.
    swipeArmed = true;
    touchDownX = 0;
    try {
      windowParams.width = barWidth;
      windowParams.height = barHeight;
      sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(getApplicationContext(), barHeight, barWidth, Color.TRANSPARENT));
      windowManager.updateViewLayout(rootLayout, windowParams);
      Animation animation = AnimationUtils.loadAnimation(getBaseContext(), barIsLeft ? R.anim.slide_in_left : R.anim.slide_in_right);
      animation.setAnimationListener(new GravityAnimationListener(this, !barIsLeft));
      sideBar.startAnimation(animation);
    } catch(Exception e){}
  }

  /**
   * Shows the bar in its colour, at the stored size and side, as a preview for the trigger editor.
   */
  void showPanel() {
    // Reloads the settings so the preview shows the values just stored by the editor.
    loadBarSettings();
    visible = true;
    // MODE_MULTI_PROCESS makes other processes reload this file when they open it, and commit
    // writes it synchronously.
    getSharedPreferences("isVisible", Context.MODE_MULTI_PROCESS).edit().putBoolean("isVisible", true).commit();
    // The previewed bar does not react to swipes.
    sideBar.setOnTouchListener(null);
    windowParams.width = barWidth;
    windowParams.height = barHeight;
    windowParams.gravity = gravity | (barIsLeft ? Gravity.LEFT : Gravity.RIGHT);
    // The panel follows the bar's side, taking effect at the next addView in expand.
    panelParams.gravity = Gravity.TOP | (barIsLeft ? Gravity.LEFT : Gravity.RIGHT);
    try {
      sideBar.setImageBitmap(AppUtils.createRoundRectBitmap(getApplicationContext(), barHeight, barWidth, barColor));
      windowManager.updateViewLayout(rootLayout, windowParams);
    } catch(Exception e){}
  }

  /**
   * Always consumes the key, so back never falls through once the panel is open.
   */
  public boolean interceptBackKey() {
    hidePanel();
    return true;
  }

  void setResultsAdapter(BaseAdapter adapter) {
    // The identity check skips setAdapter for the adapter already shown, which would otherwise
    // reset the list.
    if (resultsAdapter != adapter) {
      resultsAdapter = adapter;
      resultsList.setAdapter(adapter);
    }
  }

  /**
   * Rebuilds the search over fresh providers once the worker has reported new data.
   */
  void refreshResults() {
    // The new adapter replaces the old one in the list only if search results were showing. The
    // old one is detached only after that, so the list never holds a detached adapter.
    if (appsRefreshed) {
      appsRefreshed = false;
      LaunchableAdapter old = searchAdapter;
      searchAdapter = new LaunchableAdapter(this);
      if (resultsAdapter == old) setResultsAdapter(searchAdapter);
      old.detach();
    }
  }

  /**
   * Runs the worker, which reports through WELTATOR.APPSLOADED.
   */
  void refreshItems() {
    new WorkerThread(this).start();
  }

  /**
   * Sends the same broadcast the worker sends when done, to the receiver registered in onCreate.
   */
  void loadItems() {
    sendBroadcast(new Intent("WELTATOR.APPSLOADED"));
  }

  void toggleStar(Launchable item) {
    if (favoritesAdapter.isStarred(item))
      favoritesAdapter.removeItem(item);
    else
      favoritesAdapter.updateResults(item, true, true, true);
  }

  void openItem(Launchable item) {
    // The provider starts its own item.
    if (!item.isOpenable())
      Toast.makeText(getBaseContext(), R.string.svc_no_activity, Toast.LENGTH_SHORT).show();
    // With favSortMode "2", the default, an opened starred item is passed to updateResults again.
    if (prefs.getString("favSortMode", "2").equalsIgnoreCase("2") && favoritesAdapter.isStarred(item))
      favoritesAdapter.updateResults(item, true, true, true);
    hidePanel();
  }

  void showNumberChooser(ArrayList<String> labels, ArrayList<String> numbers, int ch) {
    final Intent i = new Intent(this, NumChooser.class);
    i.putStringArrayListExtra("labels", labels);
    i.putStringArrayListExtra("numbers", numbers);
    i.putExtra("ch", ch);
    // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
    hidePanel();
  }

  /**
   * Forgets the stored premium state.
   */
  void clearLicense() {
    prefs.edit().remove("re").commit();
  }

  boolean isVibrationEnabled() {
    final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // A missing AudioManager counts as enabled, and only silent mode disables vibration; vibrate
    // mode keeps it on.
    return (am == null) || (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT);
  }

  /**
   * Returns the DATA column of the first row. An empty result makes getString throw, and the
   * cursor is closed either way.
   */
  String getPathFromUri(Uri contentUri) {
    String[] proj = { MediaStore.MediaColumns.DATA };
    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
    try {
      int column = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
      cursor.moveToFirst();
      return cursor.getString(column);
    } finally {
      cursor.close();
    }
  }

  InputMethodManager getInputMethodManager() {
    return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  static void resetListScroll(ListView list) {
    list.setSelection(0);
  }

  /**
   * Moves focus from the search box to the list, so the list takes the keys.
   */
  static void handleListScroll(ListView list) {
    list.requestFocus();
  }

  /**
   * The enabled search sources, each with its limit and lowest match mode from Preferences.
   */
  public ArrayList getSearchProviders() {
    // Order is fixed (apps, contacts, bookmarks, artists, albums, songs) and disabled sources are
    // skipped, so the first enabled one becomes the primary provider.
    ArrayList<SearchProvider> list = new ArrayList<SearchProvider>();
    if (prefs.getBoolean("searchApps", true))
      list.add(setupProvider(new AppLauncher(this), "apps"));
    if (prefs.getBoolean("searchContacts", true))
      list.add(setupProvider(new ContactLauncher(this), "contacts"));
    if (prefs.getBoolean("searchBookmarks", true))
      list.add(setupProvider(new LinkLauncher(this), "bookmarks"));
    if (prefs.getBoolean("searchArtists", true))
      list.add(setupProvider(new ArtistLauncher(this), "artists"));
    if (prefs.getBoolean("searchAlbums", true))
      list.add(setupProvider(new AlbumLauncher(this), "albums"));
    if (prefs.getBoolean("searchSongs", true))
      list.add(setupProvider(new SongLauncher(this), "songs"));
    // Stored so that getPrimaryProvider sees the list built last.
    providers = list;
    return list;
  }

  private SearchProvider setupProvider(SearchProvider provider, String key) {
    // Keys are built from the source name, for example "appsNumSuggestions" with default "10". The
    // values are stored as strings, so a non-numeric value throws NumberFormatException.
    provider.setLimit(Integer.parseInt(prefs.getString(key + "NumSuggestions", "10")));
    provider.setMode(Integer.parseInt(prefs.getString(key + "PatternMatchingLevel", "1")));
    return provider;
  }

  /**
   * The source whose results take over duplicates: the first of the list getSearchProviders() last built.
   */
  public SearchProvider getPrimaryProvider() {
    // Null before the first getSearchProviders call or when every source is disabled.
    if ((providers == null) || providers.isEmpty()) return null;
    return providers.get(0);
  }

  /**
   * Every source has answered: the list starts at its first result.
   */
  public void onAllSourcesFinished() {
    // Scrolls only when search results are showing and there are some.
    if ((resultsList != null) && (resultsAdapter == searchAdapter) && searchAdapter.hasItems())
      resetListScroll(resultsList);
  }

  public View.OnClickListener getIconClickListener() {
    return iconClickListener;
  }
}
