/*
 * Robolectric tests for IconPackManager that feed it a fake icon pack instead of an installed one.
 * Pack subclasses Resources and answers only the lookups an icon pack needs: the appfilter XML,
 * one string array and drawable ids by name. install registers a Pack under a package name in the
 * shadow package manager, so later lookups for that package reach it. The tests then check the map
 * loadIconMap returns, and the ids getIconId gives once setIconPack has been called.
 */
package weltator.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import weltator.everything.R;

@RunWith(RobolectricTestRunner.class)
public class IconPackManagerTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An icon pack's resources: res/xml/appfilter, a string array, drawables by name (ids 0x7f990001 on). */
    public static class Pack extends Resources {
        /**
         * A null appfilter means the pack has no appfilter XML; array is the only string-array
         * name getIdentifier recognises.
         */
        final String appfilter, array;
        /**
         * names serves two roles: the drawable names, in id order, and the content of the string
         * array.
         */
        final List<String> names;
        /**
         * Every id passed to getDrawable, in call order.
         */
        public final List<Integer> drawn = new ArrayList<Integer>();
        public final Drawable icon = new ColorDrawable();

        public Pack(String appfilter, String array, String... names) {
            // Built on the application's own assets and configuration, so any method not
            // overridden answers from the app's resources.
            super(app().getAssets(), app().getResources().getDisplayMetrics(), app().getResources().getConfiguration());
            this.appfilter = appfilter;
            this.array = array;
            this.names = Arrays.asList(names);
        }

        /** Installs the pack with an activity that launchers find as a theme. */
        public Pack install(String pkg, String label) {
            ComponentName cn = new ComponentName(pkg, pkg + ".Theme");
            ShadowPackageManager pm = shadowOf(app().getPackageManager());
            pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
            pm.addIntentFilterForActivity(cn, new IntentFilter("org.adw.launcher.THEMES"));
            pm.setApplicationIcon(pkg, icon);
            // Maps the package to this Pack, so resources fetched for pkg through the package
            // manager are this object.
            ShadowPackageManager.resources.put(pkg, this);
            return this;
        }

        @Override
        public int getIdentifier(String name, String type, String pkg) {
            // Ids follow the order of names: with names "a", "b", "a" is 0x7f990001 and "b" is
            // 0x7f990002. An unknown name gives 0, as a missing resource does.
            if (type.equals("drawable"))
                return names.contains(name) ? 0x7f990001 + names.indexOf(name) : 0;
            // The appfilter XML and the named array both get id 1, because getXml and
            // getStringArray ignore the id; any other name gives 0.
            return (type.equals("xml") ? appfilter != null && name.equals("appfilter") : name.equals(array)) ? 1 : 0;
        }

        @Override
        public String[] getStringArray(int id) {
            // The id is ignored: the array's items are the same names used for drawables.
            return names.toArray(new String[0]);
        }

        @Override
        public XmlResourceParser getXml(int id) {
            try {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(new StringReader(appfilter));
                // The proxy forwards each call to the pull parser and turns close, which the pull
                // parser lacks, into a no-op.
                return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XmlResourceParser.class},
                        (o, m, a) -> m.getName().equals("close") ? null : m.invoke(p, a));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Drawable getDrawable(int id) {
            drawn.add(id);
            // A fresh drawable per call, whatever the id.
            return new ColorDrawable();
        }
    }

    /**
     * Fills only the package and class name of the activity being looked up.
     */
    static int iconId(IconPackManager m, String pkg, String name) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        return m.getIconId(info);
    }

    @Test
    public void appfilterMapsActivitiesAndPackagesAndTheActivityWins() {
        // Five items: a full component, a package-only entry, a class starting with a dot, one
        // without the ComponentInfo wrapper and one with an empty drawable. The iconback tag is
        // not an item.
        new Pack("<resources><iconback img1=\"back\"/>"
                + "<item component=\"ComponentInfo{com.A/com.A.Main}\" drawable=\"a\"/>"
                + "<item component=\"ComponentInfo{com.b}\" drawable=\"b\"/>"
                + "<item component=\"ComponentInfo{com.b/.Main}\" drawable=\"a\"/>"
                + "<item component=\"com.c/com.c.Main\" drawable=\"b\"/>"
                + "<item component=\"ComponentInfo{com.d/com.d.Main}\" drawable=\"\"/>"
                + "</resources>", null, "a", "b").install("com.pack", "Pack");
        // Only three items count: com.A/com.A.Main, the com.b package entry and com.b/.Main. The
        // unwrapped com.c form and the empty drawable are dropped.
        assertEquals(3, IconPackManager.loadIconMap(app(), "com.pack").size());
        IconPackManager m = new IconPackManager(app());
        m.setIconPack("com.pack");
        assertEquals(0x7f990001, iconId(m, "com.A", "com.A.Main"));
        // com.b.Main hits the activity entry and gets "a", although the package entry says "b".
        // com.b.Other falls back to the package entry, "b".
        assertEquals(0x7f990001, iconId(m, "com.b", "com.b.Main"));
        assertEquals(0x7f990002, iconId(m, "com.b", "com.b.Other"));
        // com.A has only an activity entry, so any other activity in it gets 0.
        assertEquals(0, iconId(m, "com.A", "com.A.Other"));
    }

    @Test
    public void iconArraysAndDrawableFieldsMapByUnderscores() {
        // With no appfilter the map comes from the array, and the empty name is skipped.
        new Pack(null, "icon_pack", "com_android_chrome", "", "x_").install("com.arr", "Arr");
        Map map = IconPackManager.loadIconMap(app(), "com.arr");
        // "com_android_chrome" yields two keys. One turns every underscore into a dot and uses it
        // as the package, with an empty class. The other takes the part before the last underscore
        // as the package and the full dotted name as the class. "x_" yields only the package "x.",
        // making 3 entries in all.
        assertEquals("com_android_chrome", map.get(new ComponentName("com.android.chrome", "")));
        assertEquals("com_android_chrome", map.get(new ComponentName("com.android", "com.android.chrome")));
        assertEquals("x_", map.get(new ComponentName("x.", "")));
        assertEquals(3, map.size());
        // No Pack is registered for the app's own package, so its real resources are read.
        // "help_arrow" gives a split key; "icon", with no underscore, gives only a package key.
        map = IconPackManager.loadIconMap(app(), app().getPackageName());
        assertEquals("help_arrow", map.get(new ComponentName("help", "help.arrow")));
        assertEquals("icon", map.get(new ComponentName("icon", "")));
        // The default pack title and a package that is not installed both give null instead of a
        // map.
        assertNull(IconPackManager.loadIconMap(app(), app().getString(R.string.default_iconpack_title)));
        assertNull(IconPackManager.loadIconMap(app(), "com.none"));
        // A manager set to a missing pack answers 0 for icons and for named drawables alike.
        IconPackManager none = new IconPackManager(app());
        none.setIconPack("com.none");
        assertEquals(0, iconId(none, "com.a", "com.a.Main"));
        assertEquals(0, none.getDrawableId("iconback"));
    }
}
